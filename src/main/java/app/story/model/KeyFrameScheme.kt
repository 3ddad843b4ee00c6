/*
 * Holds optional keyframe values for position, rotation, opacity and scale, and serializes them
 * with a hand-written serializer that uses the short keys x, y, r, o and s. Encoding skips a null
 * property unless the encoder asks for defaults. Decoding reads keys in any order, or by fixed
 * index when the decoder decodes sequentially, and leaves absent keys null. Element indices 0 to 4
 * in the descriptor must match those used in childSerializers, serialize and deserialize.
 */
package app.story.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Every property defaults to null, so a keyframe sets only the channels it uses; for example,
 * KeyFrameScheme(opacity = 0.5f) encodes as {"o":0.5} when defaults are not encoded.
 */
@Serializable(with = KeyFrameScheme.KeyFrameSchemeSerializer::class)
data class KeyFrameScheme(
    val x: Float? = null,
    val y: Float? = null,
    val rotation: Float? = null,
    val opacity: Float? = null,
    val scale: Float? = null
) {
    @OptIn(InternalSerializationApi::class)
    object KeyFrameSchemeSerializer : GeneratedSerializer<KeyFrameScheme> {

        /**
         * Indices 0 to 4 are x, y, rotation, opacity and scale, written under the keys x, y, r, o
         * and s; isOptional lets the input leave out any key.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.peltedor.data.KeyFrameScheme") {
                element("x", Float.serializer().nullable.descriptor, isOptional = true)
                element("y", Float.serializer().nullable.descriptor, isOptional = true)
                element("r", Float.serializer().nullable.descriptor, isOptional = true)
                element("o", Float.serializer().nullable.descriptor, isOptional = true)
                element("s", Float.serializer().nullable.descriptor, isOptional = true)
            }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * One nullable Float serializer per element, in descriptor index order.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(Float.serializer().nullable, Float.serializer().nullable, Float.serializer().nullable, Float.serializer().nullable, Float.serializer().nullable)
        }

        override fun serialize(encoder: Encoder, value: KeyFrameScheme) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            val serializable = Float.serializer()
            // A null property equals its default, so it is written as an explicit null only when
            // the encoder asks for defaults, as with encodeDefaults = true; any non-null value is
            // always written.
            if(output.shouldEncodeElementDefault(descriptor, 0) || value.x != null) {
                output.encodeNullableSerializableElement(descriptor, 0, serializable, value.x)
            }
            if(output.shouldEncodeElementDefault(descriptor, 1) || value.y != null) {
                output.encodeNullableSerializableElement(descriptor, 1, serializable, value.y)
            }
            if(output.shouldEncodeElementDefault(descriptor, 2) || value.rotation != null) {
                output.encodeNullableSerializableElement(descriptor, 2, serializable, value.rotation)
            }
            if(output.shouldEncodeElementDefault(descriptor, 3) || value.opacity != null) {
                output.encodeNullableSerializableElement(descriptor, 3, serializable, value.opacity)
            }
            if(output.shouldEncodeElementDefault(descriptor, 4) || value.scale != null) {
                output.encodeNullableSerializableElement(descriptor, 4, serializable, value.scale)
            }
            // Closes the object even when no element was written, which gives {} for an all-null
            // keyframe.
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): KeyFrameScheme {
            val descriptor = descriptor
            val input = decoder.beginStructure(descriptor)
            var x: Float? = null
            var y: Float? = null
            var rotation: Float? = null
            var opacity: Float? = null
            var scale: Float? = null

            // A decoder that reports sequential decoding supplies all five elements in index
            // order, so the else branch reads them directly without looking up keys.
            if(!input.decodeSequentially()) {
                var shouldRead = true
                while (shouldRead) {
                    // Yields the index of the next key present in the input, in input order, or
                    // DECODE_DONE; keys never seen leave their variable null.
                    val index = input.decodeElementIndex(descriptor)
                    when(index) {
                        CompositeDecoder.DECODE_DONE -> shouldRead = false
                        // The current value is passed as the previous one, but for a Float a
                        // repeated key simply replaces it with the later value.
                        0 -> x = input.decodeNullableSerializableElement(descriptor, 0, Float.serializer(), x)
                        1 -> y = input.decodeNullableSerializableElement(descriptor, 1, Float.serializer(), y)
                        2 -> rotation = input.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), rotation)
                        3 -> opacity = input.decodeNullableSerializableElement(descriptor, 3, Float.serializer(), opacity)
                        4 -> scale = input.decodeNullableSerializableElement(descriptor, 4, Float.serializer(), scale)
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            } else {
                val serializable = Float.serializer()
                x = input.decodeNullableSerializableElement(descriptor, 0, serializable, null)
                y = input.decodeNullableSerializableElement(descriptor, 1, serializable, null)
                rotation = input.decodeNullableSerializableElement(descriptor, 2, serializable, null)
                opacity = input.decodeNullableSerializableElement(descriptor, 3, serializable, null)
                scale = input.decodeNullableSerializableElement(descriptor, 4, serializable, null)
            }
            // Closes the structure, then builds the instance from whatever was read, with null for
            // each absent key.
            input.endStructure(descriptor)
            return KeyFrameScheme(x, y, rotation, opacity, scale)
        }
    }
}
