/*
 * Corner size that is one constant, the same for any bounds; equality, hash code and text form all
 * derive from it.
 */
package shape.corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {

  private final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  /** Returns the fixed size. */
  @Override
  public float getCornerSize(RectF bounds) {
    return size;
  }

  /** Returns the fixed size. */
  public float getSize() {
    return size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FixedCornerSize)) {
      return false;
    }
    FixedCornerSize other = (FixedCornerSize) o;
    return this.size == other.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {size});
  }

  @NonNull
  @Override
  public String toString() {
    // A size of 4 prints as "4.0px", because the float uses Java's default string form.
    return getSize() + "px";
  }
}
