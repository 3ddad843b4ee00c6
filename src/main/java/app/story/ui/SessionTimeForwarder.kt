/*
 * Forwards each session time to the host's callback, if one is set.
 */
package app.story.ui

class SessionTimeForwarder(private val host: AdLayerHost) : Function1<Long, Unit> {
    override fun invoke(sessionTime: Long) {
        host.onSessionTimeUpdated?.invoke(sessionTime)
    }
}
