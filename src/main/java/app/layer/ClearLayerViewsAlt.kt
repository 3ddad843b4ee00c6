/*
 * Pauses each layer view in the map without removing any entries.
 */
package app.layer

import app.story.ui.LayerView

private val pauseLayers = { map: MutableMap<String, LayerView> ->
    map.values.forEach { view ->
        view.pause()
    }
}
