/*
 * Converts a PeltedorAdLayer to and from any kotlinx.serialization format through a hand-written
 * serializer held in the class's companion object. Both directions share one descriptor with a
 * single element at index 0, adView, whose values go through a ContextualSerializer for
 * PeltedorAdView. Decoding builds the layer from the adView that was read, or from null if none
 * was read. Encoding calls writeSelf first and then writes adView only when it is set or the
 * format asks for defaults.
 */
package app.story.model

import com.fentavio.peltedor.ad.PeltedorAdView
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Single optional, nullable element. PeltedorAdView goes through a contextual serializer, so the
 * format's serializers module must supply one.
 */
@Serializable(with = PeltedorAdLayer.PeltedorAdLayerSerializer::class)
class PeltedorAdLayer(
    var adView: PeltedorAdView? = null
) : LayerContent2() {

    companion object PeltedorAdLayerSerializer :
        KSerializer<PeltedorAdLayer> {
        /**
         * Element 0 is marked optional, so input without adView still decodes and leaves the field
         * null.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.peltedor.data.PeltedorAdLayer") {
                element(
                    "adView",
                    ContextualSerializer(PeltedorAdView::class, null, emptyArray()).nullable.descriptor,
                    isOptional = true
                )
            }

        override fun deserialize(decoder: Decoder): PeltedorAdLayer {
            var adViewLocal: PeltedorAdView? = null
            with(decoder.beginStructure(descriptor)) {
                // In sequential mode the format promises every element in declared order, so index
                // 0 is read directly without asking for an index.
                if (decodeSequentially()) {
                    adViewLocal = decodeNullableSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(PeltedorAdView::class, null, emptyArray()),
                        null
                    )
                } else {
                    // Otherwise indices are requested until DECODE_DONE. A repeated adView key
                    // passes the earlier value in as the old value, and any index other than 0
                    // throws.
                    while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            0 ->
                                adViewLocal = decodeNullableSerializableElement(
                                    descriptor,
                                    index,
                                    ContextualSerializer(PeltedorAdView::class, null, emptyArray()),
                                    adViewLocal
                                )

                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }

                endStructure(descriptor)
            }

            return PeltedorAdLayer(adViewLocal)
        }

        override fun serialize(encoder: Encoder, value: PeltedorAdLayer) {
            with(encoder.beginStructure(descriptor)) {
                writeSelf(value, this, descriptor)

                // A null adView is left out unless the format encodes defaults. For example, with
                // defaults off and adView null, nothing is written for element 0, and decoding
                // restores null because the element is optional.
                if (shouldEncodeElementDefault(descriptor, 0) || value.adView != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(PeltedorAdView::class, null, emptyArray()),
                        value.adView
                    )
                }

                endStructure(descriptor)
            }
        }
    }
}
