package app.story.ui

/**
 * Pauses every layer view in the map.
 */
val PauseLayers: (Map<String, LayerView>) -> Unit = {
    it.values.forEach { view ->
        view.pause()
    }
}
