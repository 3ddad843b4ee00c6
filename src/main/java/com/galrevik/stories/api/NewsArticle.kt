/*
 * Holds one news item as Gson parses it from JSON, with @SerializedName mapping snake_case keys
 * onto the properties. The id property is filled from the creation_timestamp key. The image,
 * button and campaign fields may be null.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class NewsArticle(
    @SerializedName("creation_timestamp") val id: String,
    val title: String,
    val description: String,
    @SerializedName("short_description") val shortDescription: String,
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("publish_timestamp") val publishTimestamp: String,
    @SerializedName("image_uri") val imageUri: String?,
    val images: List<String>?,
    @SerializedName("button") val primaryButton: Button?,
    @SerializedName("secondary_button") val secondaryButton: Button?,
    val campaign: String?
)
