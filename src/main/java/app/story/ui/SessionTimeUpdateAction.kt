/*
 * Pushes one fixed session time to every layer view in the map it receives.
 */
package app.story.ui

internal class SessionTimeUpdateAction(
    private val time: Long
) : (MutableMap<String, LayerView>) -> Unit {
    override fun invoke(map: MutableMap<String, LayerView>) {
        map.values.forEach { layerView ->
            layerView.updateSessionTime(time)
        }
    }
}
