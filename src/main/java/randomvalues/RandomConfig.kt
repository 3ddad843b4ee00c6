/*
 * Bundles a Random with mutable scale and opacity values, each with a nullable override, and a
 * delay starting at -1.
 */
package randomvalues

import java.util.Random

class RandomConfig constructor(
    @JvmField
    val random: Random,
) {
    @JvmField
    var scaleOverride: Double? = null

    @JvmField
    var scale = 0.0

    @JvmField
    var opacityOverride: Float? = null

    @JvmField
    var opacity = 0f

    @JvmField
    var delay = -1f
}
