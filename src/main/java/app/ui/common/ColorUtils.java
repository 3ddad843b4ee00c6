/*
 * Sets a color's alpha channel from a fraction or a byte value, clamped to 0 to 255.
 */
package app.ui.common;

import kotlin.ranges.RangesKt;

public abstract class ColorUtils {

    public static final int withAlpha(int $this$withAlpha, float a) {
        // The cast truncates, so a = 0.5 gives 127.5, which becomes 127. A value outside 0 to 1 is
        // clamped by withAlphaByte.
        return withAlphaByte($this$withAlpha, (int) ((float) 255 * a));
    }

    public static final int withAlphaByte(int $this$withAlphaByte, int a) {
        // coerceIn clamps the alpha, so 300 becomes 255 and -5 becomes 0.
        return androidx.core.graphics.ColorUtils.setAlphaComponent($this$withAlphaByte, RangesKt.coerceIn(a, 0, 255));
    }
}
