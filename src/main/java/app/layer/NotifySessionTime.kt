/*
 * Forwards a possibly null session time to the container's onSessionTimeUpdated listener.
 */
package app.layer

private fun handleSessionTimeUpdated(
    layer: StoryLayerContainer,
) = { t: Long? ->
    layer.run {
        onSessionTimeUpdated?.invoke(t)
    }
    Unit
}
