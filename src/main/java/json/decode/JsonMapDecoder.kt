/*
 * Presents a JsonObject to map deserialization as a flat sequence of entries. Indexes run from 0
 * to twice the key count minus one, and decodeElementIndex hands them out in order, then returns
 * -1.
 */
package json.decode

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class JsonMapDecoder(json: Json, private val map: JsonObject) : JsonTreeDecoder(json, map) {
    /** Keys of the [map]; each key yields two elements, the key and then its value */
    private val keys: List<String> = jsonObject.keys.toList()
    private val elementCount = keys.size * 2
    private var position = -1

    override fun getJsonObject(): JsonObject = map
    override fun currentElement(tag: String): JsonElement {
        val i = position
        // The parity of position chooses the output. For keys [a, b], position 2 yields "b" as a
        // primitive, and position 3 yields b's value, because getTag halves 3 to keys[1].
        return if (i % 2 == 0) JsonPrimitive(tag) else map.getValue(tag)
    }

    override fun getTag(descriptor: SerialDescriptor, index: Int): String {
        return keys[index / 2]
    }

    override fun endStructure(descriptor: SerialDescriptor) {}

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        while (position < elementCount - 1) {
            position++
            return position
        }
        return -1
    }
}
