/*
 * Holds one prize entry parsed from JSON with Gson. It maps the imgUrl and imgCarousel keys onto
 * differently named properties and hides the nullable carousel and cost lists behind getters.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.google.gson.annotations.SerializedName

/**
 * type is the only var, so it can be reassigned after parsing. amountAvailable is nullable, while
 * amountClaimed and totalAmount are declared non-null.
 */
data class PrizeItemResponse(
    val configurationId: String,
    val confirmationDialogText: String?,
    val prizeId: String,
    var type: String,
    val active: Boolean,
    val name: String,
    val shortDescription: String?,
    val description:String,
    val amountAvailable: Int?,
    val amountClaimed: Int,
    val totalAmount: Int,
    @SerializedName("imgUrl") val mainImageUrl: String,
    @SerializedName("imgCarousel") private val carouselImagesUrls: List<String>?,
    private val cost: List<Currency>?,
    val showStock: Boolean,
    val marketingConsentPrompt: Boolean,
    val animationUrl: String? = null
) {
    // Missing lists in the response are exposed as empty lists
    fun getCarouselImagesUrls(): List<String> = carouselImagesUrls ?: emptyList()

    /**
     * Callers reach cost only through this getter, since the property itself is private.
     */
    fun getCost(): List<Currency> = cost ?: emptyList()
}
