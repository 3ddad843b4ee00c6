/*
 * Holds one product chosen for purchase: ids, quantity, and optional price, reference and deposit.
 */
package com.galrevik.stories.api

data class ProductForPurchase(
    val productId: String,
    val productSKU: String,
    val userQuantity: Int,
    val price: Double? = null,
    val referenceId: String? = null,
    val depositAmount: Double? = null,
)
