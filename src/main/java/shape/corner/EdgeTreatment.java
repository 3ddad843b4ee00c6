package shape.corner;

import androidx.annotation.NonNull;
import com.google.android.material.shape.ShapePath;

public class EdgeTreatment {
  boolean isOpen() {
    return false;
  }

  /** Draws a straight edge of the given length along the x axis. */
  public void drawEdge(float length, float  interpolation, float radius, @NonNull ShapePath shapePath) {
    // Interpolation and radius are ignored. The edge is always a straight line of the full length.
    shapePath.lineTo(length, 0);
  }
}
