/*
 * Holds the product list details reply, which Gson fills from JSON, mapping the keys "data" and
 * "uniqueId" onto coolerData and televendMachineId.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class GetProductListDetailsResponse(
    val currencyCode: String,
    val buyXGet1Promo: BuyXGet1Promo?,
    val fbfPromo: FBFPromo?,
    @SerializedName("data")
    val coolerData: List<CoolerData>?,
    val paymentMethods: List<PaymentMethod>,
    @SerializedName("uniqueId")
    val televendMachineId: String?,
    val vendStatusTimeout: Long?,
    val success: Boolean,
    val code: Int
)
