/*
 * Builds a styled SpannableString from a format string resource and a list of currencies, and
 * delivers it through a callback once every currency icon load has finished. renderCurrencies
 * splits the resource text around a marker into a prefix and a suffix, appends the prefix at once,
 * and then starts one image prefetch per currency. Each load callback appends either the icon or a
 * letter fallback, with the amount before or after it, to one shared builder and increments one
 * shared counter. appendCurrency closes the text with the suffix and calls onResponse only when
 * that counter reaches the list size.
 */
package com.galrevik.stories.dialog

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.imageloader.ImageLoadCallback
import app.imageloader.ImageFetcherOptions
import app.pincode.appendStyledText
import app.res2.ResDimen
import res.ResStyle
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.Currency

/**
 * Used only through its companion object, as a holder for renderCurrencies; nothing here needs an
 * instance.
 */
abstract class CurrencyHelper {

    /**
     * A fun interface, so callers can pass a Kotlin lambda for onResponse.
     */
    fun interface CurrencyCallback {
        fun onResponse(renderedText: SpannableString)
    }

    companion object {
        /**
         * onResponse fires only after every currency has reported either success or failure. If a
         * load reports neither, the callback never fires.
         */
        fun renderCurrencies(
            context: Context,
            @StringRes stringResId: Int,
            currencies: List<Currency>,
            shouldShowCurrencyValue: Boolean = true,
            amountBeforeCurrency: Boolean = true,
            @StyleRes textStyleResId: Int = ResStyle.currencyText,
            @StyleRes amountStyleResId: Int = ResStyle.currencyText,
            @DimenRes currencyIconSizeResId: Int = ResDimen.currencyIconSize,
            callback : CurrencyCallback
        ) {
            // One builder is shared by the prefix, every load callback and the suffix, so the
            // pieces appear in the order the callbacks run.
            val textCurrenciesBuilder = SpannableStringBuilder()
            // The marker is passed as the first format argument, so a resource like "You won
            // %1$s!" becomes "You won <PLACEHOLDER>!", which gives the prefix "You won " and the
            // suffix "!". If the formatted text holds no marker, both substringBefore and
            // substringAfter return the whole text.
            val rawText = context.resources.getString(stringResId, "<PLACEHOLDER>")
            val prefixReward = rawText.substringBefore("<PLACEHOLDER>")
            val suffixReward = rawText.substringAfter("<PLACEHOLDER>")

            /* Load every currency icon; the text is finished once all of them are in */
            var currencyIndex = 0
            textCurrenciesBuilder.appendStyledText(TextAppearanceSpan(context, textStyleResId), prefixReward)
            // With no currencies, no load callback would ever run, so appendCurrency is called
            // directly with index 0. Because 0 is not below size 0, it finishes synchronously and
            // yields the prefix plus the suffix.
            if (currencies.isEmpty()) {
                appendCurrency(currencyIndex, currencies, textCurrenciesBuilder, context, suffixReward, textStyleResId, callback);
            } else {
                // currencyIndex is captured by every callback and counts finished loads rather
                // than positions in the list.
                currencies.forEach { currency ->
                    Logger2.e("[CurrenciesHelper]", "Currency load : ${currency.name}")
                    /* Load image */
                    val iconSize =
                        context.resources.getDimensionPixelSize(currencyIconSizeResId)

                    // The icon is requested as a square that is currencyIconSizeResId pixels on
                    // each side.
                    CokeApplication.imageLoader.prefetch(context, currency.iconUrl, ImageFetcherOptions(
                        widthPx = iconSize, heightPx = iconSize),
                        object : ImageLoadCallback {
                            // Only logs; nothing is appended or counted here.
                            override fun onPrepareLoad(): () -> Unit = {
                                Logger2.e("[CurrenciesHelper]", "Currency load : onPrepareLoad")
                            }

                            // The loaded bitmap becomes an ImageSpan drawn over the single "$"
                            // character, so the visible text shows the icon where "$" sits.
                            override fun onSuccess(): (Bitmap) -> Unit = {
                                Logger2.e("[CurrenciesHelper]", "Currency load : onBitmapLoaded")
                                val imageSpan = ImageSpan(context, it, ImageSpan.ALIGN_BASELINE)
                                val spanColor =
                                    TextAppearanceSpan(context, amountStyleResId)

                                val coins = currency.amount.toString()
                                val symbol = "$"

                                if (amountBeforeCurrency) {
                                    // When shouldShowCurrencyValue is false, only the icon is
                                    // added; when it is true, the amount, styled by
                                    // amountStyleResId, goes to its left.
                                    if (shouldShowCurrencyValue) {
                                        textCurrenciesBuilder.appendStyledText(
                                            spanColor,
                                            coins
                                        )
                                    }
                                    textCurrenciesBuilder.appendStyledText(
                                        imageSpan,
                                        symbol
                                    )
                                } else {
                                    // The same pieces as above in reverse order: the icon first,
                                    // then the optional amount.
                                    textCurrenciesBuilder.appendStyledText(
                                        imageSpan,
                                        symbol
                                    )
                                    if (shouldShowCurrencyValue) {
                                        textCurrenciesBuilder.appendStyledText(
                                            spanColor,
                                            coins
                                        )
                                    }
                                }

                                /* Count this currency and finish if it was the last one */
                                currencyIndex++
                                appendCurrency(
                                    currencyIndex,
                                    currencies,
                                    textCurrenciesBuilder,
                                    context,
                                    suffixReward,
                                    textStyleResId,
                                    callback
                                )
                            }

                            // The failure path receives a Throwable and writes the first letter of
                            // the currency name, uppercased and styled with
                            // ResStyle.currencySymbolText, where the icon would go. For a name
                            // "gems" with amount 50 and the amount first, the text gains "50G". It
                            // also increments the counter, so a failed load still lets the text
                            // finish.
                            override val onDrawable: ((Throwable) -> Unit)? = {
                                Logger2.e("[CurrenciesHelper]", "Currency load : onBitmapFailed")
                                val normalTextSpan = TextAppearanceSpan(context, ResStyle.currencySymbolText)
                                val boldTextSpan =
                                    TextAppearanceSpan(context, amountStyleResId)
                                val symbol = currency.name.first().uppercaseChar().toString()
                                val coins = currency.amount.toString()

                                if (amountBeforeCurrency) {
                                    // Follows the same order rule as the success path, with the
                                    // letter standing where the icon would be.
                                    if (shouldShowCurrencyValue) {
                                        textCurrenciesBuilder.appendStyledText(
                                            boldTextSpan,
                                            coins
                                        )
                                    }
                                    textCurrenciesBuilder.appendStyledText(
                                        normalTextSpan,
                                        symbol
                                    )
                                } else {
                                    textCurrenciesBuilder.appendStyledText(
                                        normalTextSpan,
                                        symbol
                                    )
                                    if (shouldShowCurrencyValue) {
                                        textCurrenciesBuilder.appendStyledText(
                                            boldTextSpan,
                                            coins
                                        )
                                    }
                                }

                                /* Count this currency and finish if it was the last one */
                                currencyIndex++
                                appendCurrency(
                                    currencyIndex,
                                    currencies,
                                    textCurrenciesBuilder,
                                    context,
                                    suffixReward,
                                    textStyleResId,
                                    callback
                                )
                            }
                        })
                }
            }
        }

        /**
         * Called once per finished load with the running count, and returns early until the count
         * equals currencies.size. With three currencies, the calls with 1 and 2 return, and the
         * call with 3 appends the suffix and fires the callback.
         */
        private fun appendCurrency(
            index: Int,
            currencies: List<Currency>,
            textCurrenciesBuilder: SpannableStringBuilder,
            context: Context,
            suffixReward: String,
            textStyleResId: Int,
            callback: CurrencyCallback
        ) {
            // index - 1 names the currency that just completed and is used only for logging. For
            // the empty-list call with index 0, getOrNull gives null instead of throwing.
            val currency = currencies.getOrNull(index - 1)
            Logger2.e("[CurrenciesHelper]", "Currency ready : ${currency?.name}")

            /* Wait until every currency has been handled */
            if (index < currencies.size) return

            /* Append suffix - end condition */
            textCurrenciesBuilder.appendStyledText(
                TextAppearanceSpan(context, textStyleResId),
                suffixReward
            )

            // The builder is copied into a SpannableString, which keeps its text and spans.
            callback.onResponse(SpannableString(textCurrenciesBuilder))
        }
    }
}
