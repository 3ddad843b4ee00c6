/*
 * Converts a StoryCondition to and from kotlinx.serialization formats with a hand-written
 * serializer held in its companion object. The descriptor fixes six element indices: the five
 * short-named constructor properties at 0 to 4 and isSatisfied at 5. Both deserialize and
 * serialize address elements by those indices. Decoding collects values into locals, records each
 * element read as a bit in a mask, checks that the first five were seen, and then builds the
 * condition and sets isSatisfied on it afterwards. Encoding writes the five required elements in
 * order and writes isSatisfied only when it is true or when defaults are encoded.
 */
package app.story.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = StoryCondition.StoryConditionSerializer::class)
data class StoryCondition(
    @SerialName("g")
    var groupId: String,
    @SerialName("s")
    var storyId: String,
    @SerialName("i")
    var interactiveId: String,
    @SerialName("r")
    var rule: StoryRule,
    @SerialName("t")
    var interactiveType: String
){
    // Kept out of equals, hashCode and toString
    @SerialName("isSatisfied")
    var isSatisfied: Boolean = false

    companion object StoryConditionSerializer : KSerializer<StoryCondition> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.fentavio.peltedor.data.StoryCondition") {
            element<String>("g")
            element<String>("s")
            element<String>("i")
            element("r", StoryRule.StoryRuleSerializer.descriptor)
            element<String>("t")
            element<Boolean>("isSatisfied", isOptional = true)
        }

        @OptIn(InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): StoryCondition {
            var groupId: String? = null
            var storyId: String? = null
            var interactiveId: String? = null
            var rule: StoryRule? = null
            var interactiveType: String? = null
            // Stays false when isSatisfied is absent from the input.
            var isSatisfied = false
            // Bit mask of the elements read
            var seen = 0

            with(decoder.beginStructure(descriptor)) {
                if (decodeSequentially()) {
                    groupId = decodeStringElement(descriptor, 0)
                    storyId = decodeStringElement(descriptor, 1)
                    interactiveId = decodeStringElement(descriptor, 2)
                    rule = decodeSerializableElement(descriptor, 3, StoryRule.StoryRuleSerializer)
                    interactiveType = decodeStringElement(descriptor, 4)
                    isSatisfied = decodeBooleanElement(descriptor, 5)
                    // 63 sets bits 0 to 5, one per element, since sequential mode reads every
                    // element.
                    seen = 63
                } else {
                    while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            // Each index n sets bit 1 shl n, so index 4 sets 0x10 and index 5 sets
                            // 0x20.
                            0 -> {
                                groupId = decodeStringElement(descriptor, 0)
                                seen = seen or 1
                            }
                            1 -> {
                                storyId = decodeStringElement(descriptor, 1)
                                seen = seen or 2
                            }
                            2 -> {
                                interactiveId = decodeStringElement(descriptor, 2)
                                seen = seen or 4
                            }
                            3 -> {
                                // A repeated r key passes the rule read earlier as the old value.
                                rule = decodeSerializableElement(descriptor, 3, StoryRule.StoryRuleSerializer, rule)
                                seen = seen or 8
                            }
                            4 -> {
                                interactiveType = decodeStringElement(descriptor, 4)
                                seen = seen or 0x10
                            }
                            5 -> {
                                isSatisfied = decodeBooleanElement(descriptor, 5)
                                seen = seen or 0x20
                            }
                            CompositeDecoder.DECODE_DONE -> {
                                break
                            }
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }

                endStructure(descriptor)
                // The first five elements are required
                if ((seen and 31) != 31) {
                    // For example, input lacking r gives seen = 1 or 2 or 4 or 0x10 = 23, and 23
                    // and 31 is 23, so decoding fails. A missing isSatisfied only clears bit 0x20,
                    // which this mask ignores.
                    throwMissingFieldException(seen, 31, descriptor)
                }
                // The mask check means every required local was assigned, so the non-null
                // assertions hold. isSatisfied is not a constructor parameter, so it is set after
                // construction.
                return StoryCondition(
                    groupId!!,
                    storyId!!,
                    interactiveId!!,
                    rule!!,
                    interactiveType!!
                ).also { it.isSatisfied = isSatisfied }
            }
        }

        override fun serialize(encoder: Encoder, value: StoryCondition) {
            with(encoder.beginStructure(descriptor)) {
                encodeStringElement(descriptor, 0, value.groupId)
                encodeStringElement(descriptor, 1, value.storyId)
                encodeStringElement(descriptor, 2, value.interactiveId)
                encodeSerializableElement(descriptor, 3, StoryRule.StoryRuleSerializer, value.rule)
                encodeStringElement(descriptor, 4, value.interactiveType)
                // A false isSatisfied is omitted unless the format encodes defaults, and decoding
                // reads the omission back as false.
                if (shouldEncodeElementDefault(descriptor, 5) || value.isSatisfied)
                    encodeBooleanElement(descriptor, 5, value.isSatisfied)
                endStructure(descriptor)
            }
        }
    }
}
