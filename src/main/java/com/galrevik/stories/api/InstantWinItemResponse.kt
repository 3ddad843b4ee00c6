/*
 * Models one instant-win item as Gson reads it from JSON, mapping the keys active, imgUrl and
 * imgCarousel onto differently named properties. The three optional lists stay private and are
 * read only through getters that turn null into an empty list, while dates stay raw strings.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.google.gson.annotations.SerializedName

/**
 * type is the only var, so it alone can change after parsing; amountAvailable may be null, unlike
 * amountClaimed and totalAmount.
 */
data class InstantWinItemResponse(
        val configurationId: String,
        val confirmationDialogText: String?,
        val prizeId: String,
        var type: String,
        @field:SerializedName("active")
        val isActive: Boolean,
        val name: String,
        val flow: String,
        val shortDescription: String?,
        val description: String,
        val amountAvailable: Int?,
        val amountClaimed: Int,
        val totalAmount: Int,
        @field:SerializedName("imgUrl")
        val mainImageUrl: String,
        @field:SerializedName("imgCarousel")
        private val carouselImagesUrls: List<String>? = null,
        private val cost: List<Currency>? = null,
        private val prizes: List<PrizeItemResponse>? = null,
        val startDate: String,
        val endDate: String,
        val showStock: Boolean,
        val marketingConsentPrompt: Boolean,
        val animationUrl: String? = null
) {
    // Missing lists are exposed as empty lists
    fun getCarouselImagesUrls(): List<String> = carouselImagesUrls ?: emptyList()

    fun getCost(): List<Currency> = cost ?: emptyList()

    fun getPrizes(): List<PrizeItemResponse> = prizes ?: emptyList()
}
