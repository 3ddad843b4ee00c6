package shape.corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapePath;

/**
 * Subclasses only draw. The corner size is resolved from the bounds here.
 */
public abstract class CornerTreatment {

  public void getCornerPath(
      @NonNull ShapePath shapePath,
      float angle,
      float interpolation,
      @NonNull RectF bounds,
      @NonNull CornerSize length) {
    // The size is resolved against the bounds before drawing, so subclasses receive a plain
    // length, not a CornerSize.
    createCornerPath(shapePath, angle, interpolation, length.getCornerSize(bounds));
  }

  /**
   * Adds the path for a single corner to the given shape path.
   *
   * @param shapePath The ShapePath to be added to.
   * @param angle Angle of this corner in degrees.
   * @param radius The circle radius at the corner *before* interpolation has been applied.
   */
  public abstract void createCornerPath(
      @NonNull ShapePath shapePath, float angle, float interpolation, float radius);
}
