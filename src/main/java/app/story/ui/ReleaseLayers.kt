package app.story.ui

/**
 * Releases every layer view in the map.
 */
val ReleaseLayers: (Map<String, LayerView>) -> Unit = {
    it.values.forEach { view ->
        view.release()
    }
}
