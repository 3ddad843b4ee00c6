/*
 * Json builder action that makes encoders also write default-valued properties.
 */
package app.story.model

import kotlinx.serialization.json.JsonBuilder

object JsonConfig : Function1<JsonBuilder, Unit> {
    override fun invoke(builder: JsonBuilder) {
        with (builder) {
            encodeDefaults = true
        }
    }
}
