/*
 * Maps each animation granularity to a lowercase string for kotlinx.serialization, with the
 * companion object acting as the enum's own serializer. Encoding writes the label and decoding
 * matches the string back to an entry, so the two must stay in step.
 */
package app.story.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AnimatedBy.Serializer::class)
enum class AnimatedBy(val label: String) {
    Box("box"),
    Line("line"),
    Word("word"),
    Letter("letter");

    companion object Serializer : KSerializer<AnimatedBy> {

        private val primitiveDescriptor =
            PrimitiveSerialDescriptor("AnimatedBy", PrimitiveKind.STRING)

        // Unknown values fall back to Box
        override fun deserialize(decoder: Decoder): AnimatedBy {
            // Matching is exact and case-sensitive, so "Word" and "box" both reach the else branch
            // and yield Box; a new entry needs its own branch here.
            return when (decoder.decodeString()) {
                "word" -> Word
                "line" -> Line
                "letter" -> Letter
                else -> Box
            }
        }

        override fun serialize(encoder: Encoder, value: AnimatedBy) {
            encoder.encodeString(value.label)
        }

        override val descriptor: SerialDescriptor
            get() = primitiveDescriptor

    }
}
