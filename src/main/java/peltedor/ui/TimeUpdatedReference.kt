/*
 * Forwards the playback time and total duration to the story view's onTimeUpdated, as a
 * two-argument function.
 */
package peltedor.ui

internal class TimeUpdatedReference(private val receiver: PeltedorZentaBexView) :
    (Long, Long) -> Unit {

    override fun invoke(time: Long, totalDuration: Long) {
        receiver.onTimeUpdated(time, totalDuration)
    }
}
