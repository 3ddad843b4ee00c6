/*
 * Counts below 1000, negatives included, stay as plain digits; larger counts get one decimal and K
 * or M.
 */
package util;

import java.util.Locale;

/** Short counts for labels: 950 stays "950", 1200 gives "1.2K", 3400000 gives "3.4M". */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // From 999,950 the K form would round to 1000.0K, so M is used instead, giving 1.0M.
        return count < 999_950 ? String.format(Locale.US, "%.1fK", count / 1000f)
                : String.format(Locale.US, "%.1fM", count / 1_000_000f);
    }
}
