/*
 * Draws a rounded corner as one circular arc, its radius scaled by the interpolation factor.
 */
package shape.corner;

import androidx.annotation.NonNull;
import com.google.android.material.shape.ShapePath;

public class RoundedCornerTreatment extends CornerTreatment {

  float arcAngle = -1f;

  @Override
  public void createCornerPath(
      @NonNull ShapePath shapePath, float angle, float interpolation, float radius) {
    // Radius 8 at interpolation 0.5 gives 4, so the arc's oval box is 8 by 8.
    float scaledRadius = radius * interpolation;

    // The path starts at (0, scaledRadius), which is the 180 degree point of that circle, so the
    // arc begins exactly there.
    shapePath.reset(
        0,
        scaledRadius,
        180,
        180 - angle);
    // For angle 90 and scaled radius 5, the arc ends at about (5, 0).
    double xOffset = scaledRadius * Math.sin(Math.toRadians(angle));
    double yOffset = scaledRadius * Math.sin(Math.toRadians(90 - angle));
    shapePath.addArc(0, 0, 2 * scaledRadius, 2 * scaledRadius, 180, angle);
  }
}
