/*
 * Carries one prize draw item's details, read from JSON through Gson field mapping.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.google.gson.annotations.SerializedName

data class PrizeDrawItemDetailsResponse(
    var active: Boolean,
    private val cost: List<Currency>? = null,
    val name: String,
    val description: String,
    val shortDescription: String?,
    var startDate: Long,
    var expiryDate: Long,
    var prizeId: String,
    var configurationId: String,
    var confirmationDialogText: String?,
    var minAge: String,
    var openRedemptionLinkInWebView: Boolean,
    @SerializedName("imgCarousel")
    private val carouselImagesUrls: List<String>? = null,
    val imgUrl: String,
    val totalAge: Int,
    val type: String,
    var flow: String,
    var showStock: Boolean,
    val marketingConsentPrompt: Boolean

) {
    /**
     * Cost is private and nullable, so this getter substitutes an empty list when no cost was
     * supplied, letting callers iterate without null checks.
     */
    fun getCost(): List<Currency> = cost ?: emptyList()

    /**
     * Same empty-list fallback for the carousel URLs, whose JSON key is "imgCarousel" rather than
     * the property name.
     */
    fun getCarouselImagesUrls(): List<String> = carouselImagesUrls ?: emptyList()
}
