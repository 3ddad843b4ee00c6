/*
 * Parcelable button data read from JSON through Gson, where both color fields come from snake_case
 * keys.
 */
package com.galrevik.stories.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class Button(
    val action: String,
    val id: String?,
    val text: String,
    val url: String?,
    @SerializedName("text_color")
    val textColor: String?,
    @SerializedName("background_color")
    val backgroundColor: String?
) : Parcelable {

    /**
     * Leaves id, url and both colors null.
     */
    constructor(action: String, text: String) : this(action, null, text, null, null, null)

    /**
     * False for an empty or whitespace-only action.
     */
    fun isActionSet(): kotlin.Boolean {
        return action.isNotBlank()
    }
}
