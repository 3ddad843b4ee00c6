/*
 * Corner size that clamps its stored value to the bounds it receives, so the result can change per
 * shape; equality and hash code depend only on the stored value.
 */
package shape.corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;


public final class RelativeCornerSize implements CornerSize {

  private final float percent;

  public RelativeCornerSize(float percent) {
    this.percent = percent;
  }

  private static float getHalfMinDimension(@NonNull RectF bounds) {
    return Math.min(bounds.width() / 2F, bounds.height() / 2F);
  }

  /**
   * For bounds 100 wide and 40 tall the limit is 20, so a stored 30 gives 20, 12 gives 12 and -5
   * gives 0.
   */
  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    // Relative sized corners shouldn't be bigger than half of the shortest side
    return MathUtils.clamp(percent, 0F, getHalfMinDimension(bounds));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RelativeCornerSize)) {
      return false;
    }
    RelativeCornerSize other = (RelativeCornerSize) o;
    return this.percent == other.percent;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {percent});
  }
}
