/*
 * Corner size made of a base size plus a constant offset, floored at zero. Nested sums are
 * flattened at construction, so the base is never itself a SumCornerSize.
 */
package shape.corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class SumCornerSize implements CornerSize {

  @NonNull private final CornerSize base;
  private final float offset;

  public SumCornerSize(float offset, @NonNull CornerSize base) {
    // Collapse SumCornerSizes by combining all child CornerSizes, to keep the underlying CornerSize
    // tree cleaner.
    while (base instanceof SumCornerSize) {
      SumCornerSize sumCornerSize = (SumCornerSize) base;
      base = sumCornerSize.base;
      // An offset of 2 around a sum of 3 and a fixed size ends with that fixed size as base and
      // offset 5.
      offset += sumCornerSize.offset;
    }

    this.base = base;
    this.offset = offset;
  }

  /**
   * A base of 4 with offset -6 yields 0.
   */
  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    // Prevent negative sizes.
    return Math.max(0F, base.getCornerSize(bounds) + offset);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SumCornerSize)) {
      return false;
    }
    SumCornerSize other = (SumCornerSize) o;
    // Because of flattening, sums built with different nesting but the same total offset and base
    // compare equal.
    return this.base.equals(other.base) && this.offset == other.offset;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {base, offset});
  }
}
