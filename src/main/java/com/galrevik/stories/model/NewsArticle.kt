/*
 * Holds one news item, read from JSON through the Gson field names or built from GraphQL query
 * results, and passed between Android components as a Parcelable. The init block fills in missing
 * image fields, so the carousel list and date helpers can rely on them after normal construction.
 * The companion converts query results into articles and builds a placeholder item for loading
 * state.
 */
package com.galrevik.stories.model

import android.os.Parcelable
import app.club.GetAllNewsQuery
import com.galrevik.stories.api.Button
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName
import app.api.model.formatDate

/**
 * Parcelize generates the parcel writing and reading code from the constructor properties, so
 * every constructor field must stay parcelable.
 */
@Parcelize
data class NewsArticle(
    @SerializedName("creation_timestamp")
    val id: String,
    val title: String,
    val description: String?,
    val shortDescription: String?,
    @SerializedName("publish_timestamp")
    val timestamp: String,
    @SerializedName("image_uri")
    var imageUri: String?,
    var images: List<String>?,
    @SerializedName("button")
    val primaryButton: Button?,
    @SerializedName("secondary_button")
    val secondaryButton: Button?,
    val campaign: String?,
    @SerializedName("text_color")
    val textColor: String?,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("show_gradient_overlay")
    val showGradientOverlay: Boolean,
) : Parcelable {

    /**
     * Runs on every constructor call, including both companion builders, so a null imageUri
     * becomes the "invalid_link" placeholder and a null images becomes an empty list.
     */
    init {
        if (imageUri == null) {
            imageUri = "invalid_link"
        }

        if (images == null) {
            images = emptyList()
        }
    }

    /**
     * Parses the timestamp string as a Long before formatting, so a value that is not an integer
     * throws NumberFormatException.
     */
    fun getNewsPublishingDate(): String {
        return timestamp.toLong().formatDate()
    }

    /**
     * Puts the main image first, then the extra images. For example, "a" with ["b","c"] gives
     * ["a","b","c"], and null with null gives ["invalid_link"] because of the init block.
     */
    fun getCarouselImagesUrls(): List<String> {
        val imagesUrls = mutableListOf<String>()
        imageUri?.let { imagesUrls.add(it) }
        images?.let { imagesUrls.addAll(it) }
        return imagesUrls
    }

    companion object {
        /**
         * Keeps input order. Each !! throws NullPointerException on a null creationTimestamp,
         * title, description or publishTimestamp, which aborts the whole list. A null button
         * action or text becomes "", and a null showGradientOverlay becomes false.
         */
        @JvmStatic
        fun fromAllNewsForCountryResponse(myNews: List<GetAllNewsQuery.News>): List<NewsArticle> {
            val arrayList = ArrayList<NewsArticle>()
            myNews.forEach { news ->
                val newsButton = news.button
                val newsSecondaryButton = news.secondaryButton

                val campaignData = news.campaign

                val newsArticle = NewsArticle(
                    id = news.creationTimestamp!!,
                    title = news.title!!,
                    description = news.description!!,
                    shortDescription = news.shortDescription,
                    timestamp = news.publishTimestamp!!,
                    imageUri = news.imageUri,
                    images = news.images as List<String>?,
                    primaryButton = newsButton?.let {
                        Button(
                            action = it.action ?: "",
                            id = it.id,
                            text = it.text ?: "",
                            url = it.url,
                            textColor = it.textColor,
                            backgroundColor = it.backgroundColor
                        )
                    },
                    secondaryButton = newsSecondaryButton?.let {
                        Button(
                            action = it.action ?: "",
                            id = it.id,
                            text = it.text ?: "",
                            url = it.url,
                            textColor = it.textColor,
                            backgroundColor = it.backgroundColor
                        )
                    },
                    campaign = campaignData,
                    textColor = news.textColor,
                    backgroundColor = news.backgroundColor,
                    showGradientOverlay = news.showGradientOverlay ?: false,
                )
                arrayList.add(newsArticle)
            }
            return arrayList
        }

        /**
         * Builds a fixed-id placeholder. Its timestamp "0" still parses in getNewsPublishingDate,
         * and init replaces the null image fields.
         */
        @JvmStatic
        fun getNewsLoadingItem(): NewsArticle {
            return NewsArticle(
                id = "loading_news_item",
                title = "",
                description = null,
                shortDescription = null,
                timestamp = "0",
                imageUri = null,
                images = null,
                primaryButton = null,
                secondaryButton = null,
                campaign = null,
                textColor = null,
                backgroundColor = null,
                showGradientOverlay = false
            )
        }
    }
}
