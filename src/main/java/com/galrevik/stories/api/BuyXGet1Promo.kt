/*
 * Holds a buy-X-get-one promotion parsed by Gson, with stamp counts, images, a coupon and display
 * texts. The private text fields are read only through the getters below. Each getter turns a null
 * or blank value into a dash, so a view never shows an empty label.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

/**
 * Four properties take different JSON keys through SerializedName. For example, JSON
 * "purchaseRewards": 5 sets requiredStampsForReward to 5.
 */
data class BuyXGet1Promo(
    private val achievedRewardText: String?,
    val bannerImage: String?,
    val imgProgress: String?,
    val btnTermsLink: String?,
    private val btnTermsText: String?,
    private val btnText: String?,
    @SerializedName("earnedRewards") val earnedStamps: Int,
    @SerializedName("purchaseRewards") val requiredStampsForReward: Int,
    private val remainingRewardText: String?,
    @SerializedName("totalRewardText") private val nonAchievedRewardText: String?,
    val couponCode: String,
    val promoName: String,
    @SerializedName("totalRewards") val totalUnclaimedStamps: Int
) {
    // Blank or missing texts are shown as "-"
    fun getAchievedRewardText(): String =
        achievedRewardText?.takeUnless { it.isBlank() } ?: "-"

    fun getBtnTermsText(): String =
        btnTermsText?.takeUnless { it.isBlank() } ?: "-"

    fun getBtnText(): String =
        btnText?.takeUnless { it.isBlank() } ?: "-"

    fun getNonAchievedRewardText(): String =
        nonAchievedRewardText?.takeUnless { it.isBlank() } ?: "-"

    fun getRemainingRewardText(): String =
        remainingRewardText?.takeUnless { it.isBlank() } ?: "-"
}
