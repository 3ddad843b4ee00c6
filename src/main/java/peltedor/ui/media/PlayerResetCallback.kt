/*
 * Adapts a ReelsCallback to a no-argument function, so that calling it runs resetPlayer on the
 * target.
 */
package peltedor.ui.media

class PlayerResetCallback(
    val target: ReelsCallback
) : Function0<Unit> {
    override fun invoke() {
        target.resetPlayer()
    }
}
