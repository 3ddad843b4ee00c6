/*
 * Pairs an image string with a product's matnr, description and imageversion.
 */
package com.fenlarex.suelpay.sdk

import androidx.annotation.Keep

@Keep
data class SWProductImage(
    var description: String,
    var imageversion: Int,
    var matnr: String,
    var image: String
)
