/*
 * Destroys each layer view in the map; map entries are left in place.
 */
package app.layer

import app.story.ui.LayerView

private val clearLayers = { map: MutableMap<String, LayerView> ->
    map.values.forEach { view ->
        view.destroy()
    }
}
