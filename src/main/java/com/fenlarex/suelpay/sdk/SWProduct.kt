/*
 * Holds one product's identifiers, description, price and image string with its imageversion.
 */
package com.fenlarex.suelpay.sdk

import androidx.annotation.Keep

@Keep
data class SWProduct(
    var selnr: String,
    var matnr: String,
    var imageversion: Int,
    var description: String,
    var price: Double,
    var imageData: String
)
