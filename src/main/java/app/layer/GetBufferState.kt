/*
 * Returns a lambda that captures the container's bitmap, passing false.
 */
package app.layer

private fun readBuffer(
    layer: StoryLayerContainer,
) = { layer.captureBitmap(false) }
