/*
 * Holds a mutable X and Y offset, both starting at zero.
 */
package randomvalues

import java.util.Random

class RandomOffset(
    random: Random,
) {
    @JvmField
    var offsetX = 0f

    @JvmField
    var offsetY = 0f
}
