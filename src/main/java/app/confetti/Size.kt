/*
 * Holds a piece's size in dp and its nonzero mass. toPixels scales the size by the system density,
 * so 10 dp at density 2.0 gives 20f.
 */
package app.confetti

import android.content.res.Resources

data class Size(val sizeInDp: Int, val mass: Float = 5F) {
    init {
        require(mass != 0F) { "mass=$mass must be != 0" }
    }

    fun toPixels(): Float = sizeInDp * Resources.getSystem().displayMetrics.density
}
