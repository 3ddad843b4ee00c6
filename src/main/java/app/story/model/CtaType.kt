/*
 * Converts each call-to-action kind to and from a bare JSON string through a custom serializer.
 * Encoding writes the constant's value, and decoding never fails on unknown text.
 */
package app.story.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = CtaType.CtaTypeSerializer::class)
enum class CtaType(val value: String) {
    CTA(value = "cta"),
    Sheet(value = "sheet");

    object CtaTypeSerializer : KSerializer<CtaType> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CTAType", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: CtaType) {
            encoder.encodeString(value.value)
        }

        override fun deserialize(decoder: Decoder): CtaType {
            // Only the exact string "cta" gives CTA. "sheet", "Cta" or any other unknown value all
            // decode to Sheet.
            return when (decoder.decodeString()) {
                "cta" -> CtaType.CTA
                else -> CtaType.Sheet
            }
        }
    }
}
