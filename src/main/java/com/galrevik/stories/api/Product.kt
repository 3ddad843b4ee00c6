package com.galrevik.stories.api

/**
 * referenceId, currencyCode and promoName may be null; the numeric amounts never are.
 */
data class Product(
    val productName: String,
    val productId: String,
    val productImage: String,
    val productSKU: String,
    val flavourName: String,
    val packagingType: String,
    val productPrice: Double,
    val isFBFAvailable: Boolean,
    val isBuyXGet1Enabled: Boolean,
    val referenceId: String?,
    val currencyCode: String?,
    val promoName: String?,
    val depositAmount: Double,
    val totalAmount: Double
)
