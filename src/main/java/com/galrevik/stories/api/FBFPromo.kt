/*
 * Holds a promotion's banner, terms link, coupon and texts as parsed from JSON. Its private texts
 * are read through getters that return a dash for null or blank input.
 */
package com.galrevik.stories.api

data class FBFPromo(
    val bannerImage: String?,
    val btnTermsLink: String?,
    private val btnTermsText: String?,
    private val btnText: String?,
    private val cheersText: String?,
    val couponCode: String,
    val promoName: String
) {
    // Blank or missing texts are shown as "-"
    fun getBtnTermsText(): String =
        btnTermsText?.takeUnless { it.isBlank() } ?: "-"

    fun getBtnText(): String =
        btnText?.takeUnless { it.isBlank() } ?: "-"

    fun getCheersText(): String =
        cheersText?.takeUnless { it.isBlank() } ?: "-"
}
