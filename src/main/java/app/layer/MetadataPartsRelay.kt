/*
 * Relays integer–float pairs to the owner's onMetadataPartsReady callback, if one is set.
 */
package app.layer

internal class MetadataPartsRelay(private val owner: StoryLayerHost) : (List<Pair<Int, Float>>) -> Unit {

    override fun invoke(pairs: List<Pair<Int, Float>>) {
        owner.onMetadataPartsReady?.invoke(pairs)
    }
}
