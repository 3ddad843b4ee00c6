package app.layer

import app.story.ui.MapValueMarker

/**
 * A single shared instance that holds no state, so reuse is harmless.
 */
object ClearAllItemsAction : (Map<*, MapValueMarker>) -> Unit {
    // Resets every value held in the map.
    override fun invoke(viewsByItemId: Map<*, MapValueMarker>) {
        // Keys are ignored; an empty map does nothing.
        viewsByItemId.values.forEach { it.reset() }
    }
}
