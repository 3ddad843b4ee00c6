/*
 * Lists underline, strike-through and both combined, which kotlinx.serialization writes and reads
 * as u, s and u+s.
 */
package textstyle

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.peltedor.config.styling.PeltedorTextStyle")
internal enum class TextDecoration {
    @SerialName("u")
    UNDERLINE,

    @SerialName("s")
    STRIKE_THROUGH,

    @SerialName("u+s")
    UNDERLINE_AND_STRIKE_THROUGH
}
