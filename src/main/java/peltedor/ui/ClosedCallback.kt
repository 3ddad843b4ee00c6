/*
 * Callback run on close: it logs a Closed analytics event with the presenter's current group and
 * item, then calls the presenter's onClosed.
 */
package peltedor.ui

import peltedor.analytics.AnalyticsEvent

internal class ClosedCallback(private val presenter: PeltedorZentaBexView) : Function0<Unit> {
    override fun invoke() {
        presenter.peltedorTracker.trackEvent(
            AnalyticsEvent.Closed,
            presenter.peltedorGroupItem,
            presenter.peltedorItem
        )
        presenter.onClosed()
    }
}
