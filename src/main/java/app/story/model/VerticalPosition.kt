/*
 * Maps a vertical placement to a lowercase string for kotlinx.serialization, with the companion
 * object acting as the enum's serializer. Its type is nullable, so a field using it reads an
 * unrecognized string as null instead of failing.
 */
package app.story.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = VerticalPosition.Serializer::class)
enum class VerticalPosition(val label: String) {
    Top("top"),
    Center("center"),
    Bottom("bottom");

    companion object Serializer : KSerializer<VerticalPosition?> {

        private val primitiveDescriptor =
            PrimitiveSerialDescriptor("VerticalPosition", PrimitiveKind.STRING)

        // Unknown values decode to null
        override fun deserialize(decoder: Decoder): VerticalPosition? {
            // Matching is exact and case-sensitive, so "Top" or "middle" both return null, which
            // callers must handle; a new entry needs its own branch here.
            return when (decoder.decodeString()) {
                "top" -> Top
                "center" -> Center
                "bottom" -> Bottom
                else -> null
            }
        }

        override fun serialize(encoder: Encoder, value: VerticalPosition?) {
            if (null == value) {
                return
            }
            encoder.encodeString(value.label)
        }

        override val descriptor: SerialDescriptor
            get() = primitiveDescriptor
    }
}
