/*
 * Records a Liked analytics event for the view's current group and story item through its tracker.
 */
package peltedor.ui

import analytics.AnalyticsEvent

internal class LikeEventAction(private val manager: PeltedorZentaBexView) : () -> Unit {
    override fun invoke() {
        manager.peltedorTracker.track(
            AnalyticsEvent.Liked,
            manager.peltedorGroupItem,
            manager.peltedorItemIn()
        )
    }
}
