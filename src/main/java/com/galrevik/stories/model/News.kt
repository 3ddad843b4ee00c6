/*
 * Turns NewsArticle records from the API into a Parcelable News model and carries it between
 * components through a Parcel. The from and fromAllNewsForCountryResponse factories copy each
 * article's buttons into NewsButton values. The init block fills in missing image data, and
 * getCarouselImagesUrls relies on that. writeToParcel and the private Parcel constructor must
 * handle the fields in exactly the same order. getNewsLoadingItem builds a placeholder entry with
 * a fixed id.
 */
package com.galrevik.stories.model

import android.os.Parcel
import android.os.Parcelable

import com.galrevik.stories.api.NewsArticle


import app.api.model.formatDate
import app.api.model.HtmlText as Description

data class News(
    val title: String,
    val description: Description,
    val shortDescription: String?,
    var imageUri: String?,
    val timestamp: String,
    val id: String,
    var images: List<String>?,
    val primaryButton: NewsButton?,
    val secondaryButton: NewsButton?,
    val campaign: String?
) : Parcelable {

    // Missing image data is replaced by placeholders so the carousel always has entries
    init {
        // After these two lines neither imageUri nor images is null, which is why
        // getCarouselImagesUrls can use !!. Both are var, so that method also assumes no later
        // code sets them back to null.
        if (imageUri == null) imageUri = "invalid_link"
        if (images == null) images = emptyList()
    }

    /**
     * Puts the main image first, then the extra images in their given order. For example, imageUri
     * "a" with images ["b","c"] gives ["a","b","c"]. An article with no image data gives the
     * single entry "invalid_link".
     */
    fun getCarouselImagesUrls(): List<String> {
        val carouselImageUrls = mutableListOf(imageUri!!)
        carouselImageUrls.addAll(images!!)
        return carouselImageUrls
    }

    /**
     * timestamp must hold a decimal integer, because toLong throws NumberFormatException for
     * anything else, including an empty string.
     */
    fun getNewsPublishingDate(): String = timestamp.toLong().formatDate()

    /**
     * Reads the values in the order writeToParcel wrote them. Each button is preceded by an int
     * flag, where 0 means null and no NewsButton data follows. A null string read for title,
     * timestamp or id throws because of the !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Description(parcel.readString()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else NewsButton.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else NewsButton.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    /**
     * The write order here is the read order of the Parcel constructor, so adding or moving a
     * field means changing both in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        description.writeToParcel(parcel, flags)
        parcel.writeString(shortDescription)
        parcel.writeString(imageUri)
        parcel.writeString(timestamp)
        parcel.writeString(id)
        parcel.writeStringList(images)
        // The 1/0 presence flag lets the reader tell whether a NewsButton follows. Without it a
        // null button could not be told apart from the next field.
        if (primaryButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            primaryButton.writeToParcel(parcel, flags)
        }
        if (secondaryButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            secondaryButton.writeToParcel(parcel, flags)
        }
        parcel.writeString(campaign)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two News values are equal only when all ten properties match. This matches the fields that
     * hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is News) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (shortDescription != other.shortDescription) return false
        if (imageUri != other.imageUri) return false
        if (timestamp != other.timestamp) return false
        if (id != other.id) return false
        if (images != other.images) return false
        if (primaryButton != other.primaryButton) return false
        if (secondaryButton != other.secondaryButton) return false
        if (campaign != other.campaign) return false

        return true
    }

    /**
     * Folds each property in with the multiplier 31, with null properties adding 0, so values that
     * are equal by equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        result = 31 * result + (secondaryButton?.hashCode() ?: 0)
        result = 31 * result + (campaign?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "News(title=$title, description=$description, shortDescription=$shortDescription, imageUri=$imageUri, timestamp=$timestamp, id=$id, images=$images, primaryButton=$primaryButton, secondaryButton=$secondaryButton, campaign=$campaign)"
    }

    /**
     * Rebuilds News through the private Parcel constructor. newArray returns an array of the
     * requested size filled with nulls.
     */
    class Creator : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel) = News(parcel)

        override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = Creator()

        @JvmStatic
        fun from(article: NewsArticle): News {
            val primaryButton: NewsButton?
            val secondaryButton: NewsButton?
            val campaign = article.campaign

            // A secondary button implies a primary one, and the !! throws if it is missing. With
            // only a primary button, that button is copied and the secondary stays null. With
            // neither, both are null.
            if (article.secondaryButton != null) {
                primaryButton = NewsButton(
                    article.primaryButton!!.action,
                    article.primaryButton.id,
                    article.primaryButton.text,
                    article.primaryButton.url
                )
                secondaryButton = NewsButton(
                    action = article.secondaryButton.action,
                    id = article.secondaryButton.id,
                    text = article.secondaryButton.text,
                    url = article.secondaryButton.url
                )
            } else if (article.primaryButton != null) {
                primaryButton = NewsButton(
                    action = article.primaryButton.action,
                    id = article.primaryButton.id,
                    text = article.primaryButton.text,
                    url = article.primaryButton.url
                )
                secondaryButton = null
            } else {
                primaryButton = null
                secondaryButton = null
            }

            // publishTimestamp becomes timestamp. A null imageUri or images passed here is
            // replaced in init.
            return News(
                title = article.title,
                description = Description(article.description),
                shortDescription = article.shortDescription,
                imageUri = article.imageUri,
                timestamp = article.publishTimestamp,
                id = article.id,
                images = article.images,
                primaryButton = primaryButton,
                secondaryButton = secondaryButton,
                campaign = campaign
            )
        }

        /**
         * Applies the same button rules as from to each article, keeping the input order. An empty
         * input gives an empty list.
         */
        @JvmStatic
        fun fromAllNewsForCountryResponse(myNews: List<NewsArticle>): List<News> {
            val news = mutableListOf<News>()

            myNews.forEach { newsItem ->
                val primaryButton: NewsButton?
                val secondaryButton: NewsButton?

                if (newsItem.secondaryButton != null) {
                    primaryButton = NewsButton(
                        action = newsItem.primaryButton!!.action,
                        id = newsItem.primaryButton.id,
                        text = newsItem.primaryButton.text,
                        url = newsItem.primaryButton.url
                    )
                    secondaryButton = NewsButton(
                        action = newsItem.secondaryButton.action,
                        id = newsItem.secondaryButton.id,
                        text = newsItem.secondaryButton.text,
                        url = newsItem.secondaryButton.url
                    )
                } else if (newsItem.primaryButton != null) {
                    primaryButton = NewsButton(
                        action = newsItem.primaryButton.action,
                        id = newsItem.primaryButton.id,
                        text = newsItem.primaryButton.text,
                        url = newsItem.primaryButton.url
                    )
                    secondaryButton = null
                } else {
                    primaryButton = null
                    secondaryButton = null
                }

                val dto = News(
                    title = newsItem.title!!,
                    description = Description(newsItem.description!!),
                    shortDescription = newsItem.shortDescription,
                    imageUri = newsItem.imageUri,
                    timestamp = newsItem.publishTimestamp!!,
                    id = newsItem.id!!,
                    images = newsItem.images,
                    primaryButton = primaryButton,
                    secondaryButton = secondaryButton,
                    campaign = newsItem.campaign
                )
                news.add(dto)
            }

            return news
        }

        @JvmStatic
        fun getNewsLoadingItem(): News {
            // The timestamp "0" still parses in getNewsPublishingDate. With no image data, init
            // turns this entry's carousel into just "invalid_link".
            return News(
                title = "",
                description = Description(null),
                shortDescription = null,
                imageUri = null,
                timestamp = "0",
                id = "loading_news_item",
                images = null,
                primaryButton = null,
                secondaryButton = null,
                campaign = null
            )
        }
    }
}
