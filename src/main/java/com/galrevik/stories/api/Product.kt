package com.galrevik.stories.api

import android.content.Context
import android.os.Parcelable
import java.text.NumberFormat
import java.util.Currency
import kotlinx.parcelize.Parcelize

/**
 * referenceId, currencyCode and promoName may be null; the numeric amounts never are.
 */
@Parcelize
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
    val totalAmount: Double,
    /** Tax included in the price (the purchase summary shows its label when above zero). */
    val tax: Double = 0.0
) : Parcelable {
    val imageUrl: String get() = productImage

    /** The product takes part in the buy-X-get-1 promotion, whose coupon may be used. */
    fun hasCoupons(): Boolean = isBuyXGet1Enabled

    /** The product takes part in the first-bottle-free promotion. */
    fun hasFbfCoupons(): Boolean = isFBFAvailable

    /** The summary's "amount and type" text: product name and packaging. */
    fun formatAmountAndType(context: Context): String = "$productName $packagingType"

    /** The product's price in the cooler's currency, in the app's locale. */
    fun formatPrice(context: Context, currencyCode: String): String = format(context, currencyCode, productPrice)

    /** The amount charged after a discount, in the cooler's currency. */
    fun formatTotal(context: Context, currencyCode: String): String = format(context, currencyCode, totalAmount)

    private fun format(context: Context, currencyCode: String, amount: Double): String =
        NumberFormat.getCurrencyInstance(context.resources.configuration.locales[0]).apply {
            currency = Currency.getInstance(currencyCode)
        }.format(amount)
}
