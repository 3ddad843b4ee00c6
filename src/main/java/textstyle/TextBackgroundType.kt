/*
 * Lists four text background styles, each with a lowercase string value. Its companion is the
 * kotlinx.serialization serializer, which reads and writes each style as a bare string rather than
 * an object.
 */
package textstyle

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = TextBackgroundType.Companion::class)
internal enum class TextBackgroundType(val value: String) {
    SHARP("sharp"),
    SOFT("soft"),
    ROUND("round"),
    RETRO("retro");

    companion object : KSerializer<TextBackgroundType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("PeltedorTextBackgroundType", PrimitiveKind.STRING)

        // Unknown values decode to null.
        override fun deserialize(decoder: Decoder): TextBackgroundType? =
            when (decoder.decodeString()) {
                "sharp" -> SHARP
                "soft" -> SOFT
                "round" -> ROUND
                "retro" -> RETRO
                else -> null
            }

        override fun serialize(encoder: Encoder, value: TextBackgroundType?) {
            // A null value is written as "none", which deserialize sends to its else branch, so
            // null survives a round trip; SOFT writes "soft" and reads back as SOFT.
            encoder.encodeString(value?.value ?: "none")
        }
    }
}
