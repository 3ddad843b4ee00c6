package app.api.model

import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath

// Custom edge treatment that cuts a semicircular notch into the edge at [widthRatio] of its length
class SlantedEdgeTreatment(
    private val depthRatio: Float,
    private val widthRatio: Float,
) : EdgeTreatment() {

    override fun getEdgePath(
        length: Float,
        center: Float,
        interpolation: Float,
        shapePath: ShapePath,
    ) {
        // Radius of the notch, scaled by the interpolation
        val cutDepth = depthRatio * interpolation
        // cutDepth is in length units, not a fraction of length. Length 200, widthRatio 0.5 and
        // depth 10 at full interpolation give 190 to 210.
        val edgeStart = length * widthRatio - cutDepth
        val edgeEnd = length * widthRatio + cutDepth

        // Line to the start of the notch
        shapePath.lineTo(edgeStart, 0f)

        // Semicircular notch
        shapePath.addArc(edgeStart, -cutDepth,
            edgeEnd, cutDepth,
            180f, -180f,
        )

        // Continue to the end of this edge
        shapePath.lineTo(length, 0f)
    }
}
