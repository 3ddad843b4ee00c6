/*
 * A mutable 2D float vector whose add changes this instance in place.
 */
package app.confetti

data class Vector(var x: Float, var y: Float) {
    fun add(v: Vector) {
        x += v.x
        y += v.y
    }
}
