/*
 * Describes one shop or reward entry, read from JSON through the serialized names or built from a
 * query result through generateFrom and getList. It travels between screens as a Parcelable. The
 * raw type and flow strings are sorted by three nested enums into instant wins, prize draws and
 * plain shop types, and support checks, stock logic and the generic type all depend on that split.
 * getList runs isItemValid on each raw element before converting it, so invalid entries never
 * become Items.
 */
package com.galrevik.stories.model

import android.os.Parcelable
import android.text.Spanned

import com.galrevik.stories.analytics.model.PrizeTrackingData

import app.address.Item2

import app.club.AllShopCategoriesQuery

import kotlinx.parcelize.Parcelize

import app.club2.Tier

import com.google.gson.annotations.SerializedName

import app.api.model.HtmlText
import app.api.model.isInteger

@Parcelize
data class Item(
    val prizeId: String,
    val configurationId: String,
    @SerializedName("name")
    val title: String,
    val imgUrl: String? = null,
    @SerializedName("imgCarousel")
    val carouselImagesUrls: List<String>? = null,
    private val description: String,
    private val shortDescription: String? = null,
    val type: String,
    val flow: String? = null,
    val showStock: Boolean = false,
    private val amountAvailable: Int? = null,
    private val totalAmount: Int? = null,
    val amountClaimed: Int? = null,
    val active: Boolean = false,
    val startDate: String? = null,
    val marketingConsentPrompt: Boolean? = false,
    val confirmationDialogText: String? = null,
    val animationUrl: String? = null,
    val voucherCode: String? = null,
    @SerializedName("cost")
    val price: List<Currency>? = null,
    val prizes: List<Item>? = null,
    val tier: Tier? = null,
    val requireRecaptchaForParticipation: Boolean = false,
    val expiryDate: Long? = null,
    val status: String? = null,
    val redeemDescription: String? = null,
    val barcodeType: Int? = null,
    val hideVoucherCode: Boolean = false,
    val redemptionLink: String? = null,
    val openRedemptionLinkInWebView: Boolean = false
) : Parcelable {

    /**
     * Both description accessors go through here, so the stored text is converted again on every
     * call.
     */
    private fun parseTextAsHtml(text: String?): Spanned? {
        return HtmlText(text).getHtmlSpanned()
    }

    /**
     * A missing total is reported as 0, although hasStock treats a missing total as unlimited
     * stock.
     */
    fun getTotalAmount(): Int = totalAmount ?: 0

    fun description(): Spanned? = parseTextAsHtml(description)

    fun shortDescription(): Spanned? = parseTextAsHtml(shortDescription)

    /**
     * A null total means stock is unlimited. Donations count upward, so claimed 3 of total 5 gives
     * true and 5 of 5 gives false. Other types need at least one available unit, and a null
     * available count counts as 0.
     */
    fun hasStock(): Boolean {
        return when {
            totalAmount == null -> true
            isDonation() -> (amountClaimed ?: 0) < totalAmount
            else -> (amountAvailable ?: 0) > 0
        }
    }

    /**
     * For donations this returns the claimed count, not what is left. Other types return the
     * available count, or 0 when it is null.
     */
    val remainingInStock: Int
        get() = when {
            this.isDonation() -> amountClaimed ?: 0
            else -> amountAvailable ?: 0
        }

    /**
     * The type is matched against the InstantWin constant names ignoring case, so "scratch" and
     * "SCRATCH" both match.
     */
    fun isInstantWin() = InstantWin.isInstantWin(type)

    /**
     * Unlike instant wins, this match is case-sensitive: only "PrizeDraw" passes.
     */
    fun isPrizeDraw() = Type.isPrizeDrawType(type)

    /**
     * The flow must equal "instantWinPE" exactly, case included.
     */
    fun isIWPinEntry(): Boolean = flow == InstantWin.INSTANT_WIN_PIN_ENTRY

    fun isRaffle() = type == Type.RAFFLE.type

    fun isInstantWinPrize() = type == Type.INSTANT_WIN_PRIZE.type

    fun isPrize() = type == Type.PRIZE.type

    fun isDonation() = type == Type.DONATION.type

    /**
     * Case-insensitive, so any type that passes here also passes isInstantWin through
     * InstantWin.SPINNER.
     */
    fun isSpinner() = "SPINNER".equals(type, ignoreCase = true)

    // Nested prizes are always presented as instant-win prizes.
    fun prizes() = prizes?.map { prize ->
        prize.copy(type = Type.INSTANT_WIN_PRIZE.type)
    }

    /**
     * Order matters. Instant wins are accepted before any flow check. Prize draws also need a
     * known flow. Any other type must equal a Type value exactly, so "prize" fails while "Prize"
     * passes.
     */
    fun isItemTypeSupported(): Boolean {
        return when {
            isInstantWin() -> true
            isPrizeDraw() -> isPrizeDrawFlowSupported(flow = flow)
            else -> Type.getShopItemType(type) != null
        }
    }

    /**
     * Checks the flow passed in, not this item's own flow.
     */
    fun isPrizeDrawFlowSupported(flow: String?): Boolean = PrizeDraw.getPrizeDrawByFlow(flow) != null

    /**
     * Both a null list and an empty list count as invalid.
     */
    fun isPriceValid() = price?.isNotEmpty() == true

    /**
     * An item with no tier is treated as unlocked.
     */
    fun isUnlocked() = tier?.isUnlocked ?: true

    /**
     * Instant wins collapse to "InstantWin". Prize draws return the canonical flow spelling, so a
     * flow of "IMAGE" gives "image", and an unknown flow gives UNSUPPORTED. Every other type is
     * returned as it is.
     */
    fun getGenericType() = when {
        isInstantWin() -> Type.INSTANT_WIN.type
        isPrizeDraw() -> PrizeDraw.getPrizeDrawByFlow(flow)?.flow ?: UNSUPPORTED
        else -> type
    }

    /**
     * getShopItemType compares these strings case-sensitively.
     */
    enum class Type(val type: String) {
        PRIZE(type = "Prize"),
        DONATION(type = "donation"),
        RAFFLE(type = "raffle"),
        PRIZE_DRAW(type = "PrizeDraw"),
        INSTANT_WIN("InstantWin"),
        INSTANT_WIN_PRIZE("InstantWinPrize");

        companion object {
            fun getShopItemType(type: String): Type? {
                return Type.entries.find { it.type == type }
            }

            fun isPrizeDrawType(type: String): Boolean = type == PRIZE_DRAW.type
        }
    }

    /**
     * Matched by constant name ignoring case, so these names double as accepted type strings.
     */
    enum class InstantWin {
        ICE_BREAKER,
        PUSH_THE_BUTTON,
        XMAS20,
        XMAS23,
        FANTA,
        XMAS_ANIMATION,
        LOTTIE_ANIMATION,
        SCRATCH,
        SPINNER;

        companion object {
            const val INSTANT_WIN_PIN_ENTRY = "instantWinPE"

            fun getInstantWinType(type: String): InstantWin? {
                return InstantWin.entries.find { it.name.equals(type, ignoreCase = true) }
            }

            fun isInstantWin(type: String): Boolean = getInstantWinType(type) != null
        }
    }

    /**
     * Flows are matched ignoring case, and a null flow matches none of them.
     */
    enum class PrizeDraw(val flow: String) {
        TEXT(flow = "text"),
        IMAGE(flow = "image"),
        IMAGE_AND_TEXT(flow = "imageAndText");

        companion object {
            fun getPrizeDrawByFlow(flow: String?): PrizeDraw? {
                return entries.find { prizeDraw ->
                    prizeDraw.flow.equals(flow, ignoreCase = true)
                }
            }
        }
    }

    /**
     * Sends the raw type, not the value from getGenericType.
     */
    fun toPrizeTrackingData(campaignName: String?) =
        PrizeTrackingData(type, campaignName, configurationId, prizeId, flow)

    companion object {
        const val UNSUPPORTED = "Unsupported"

        // Missing ids, title and description become empty strings, a missing type becomes "Prize",
        // and missing booleans become false. Fields not set here, such as expiryDate, status and
        // redemptionLink, keep their defaults.
        fun generateFrom(element: Item2) = Item(
            prizeId = element.prizeId.orEmpty(),
            configurationId = element.configurationId.orEmpty(),
            title = element.name.orEmpty(),
            imgUrl = element.imgUrl,
            carouselImagesUrls = element.imgCarousel,
            description = element.description.orEmpty(),
            shortDescription = element.shortDescription,
            type = element.type ?: Type.PRIZE.type,
            flow = element.flow,
            showStock = element.showStock ?: false,
            amountAvailable = element.amountAvailable?.toInt(),
            totalAmount = element.totalAmount,
            amountClaimed = element.amountClaimed,
            active = element.active ?: false,
            startDate = element.startDate,
            marketingConsentPrompt = element.marketingConsentPrompt,
            confirmationDialogText = element.confirmationDialogText,
            animationUrl = element.animationUrl,
            voucherCode = element.voucherCode,
            price = element.cost?.map { Currency.generateFrom(it.fragments.currency) },
            prizes = generatePotentialPrizes(element.prizes),
            tier = element.tier?.let { Tier.fromElement(it) },
            requireRecaptchaForParticipation = element.requireRecaptchaForParticipation ?: false
        )

        // Each nested prize is forced to the instant-win-prize type and takes its title from
        // descriptionText. An available amount that does not parse becomes null instead of
        // failing. A null list yields an empty list, so items built by generateFrom never have
        // null prizes.
        private fun generatePotentialPrizes(potentialPrizes: List<Item2.Prize>?): List<Item> =
            potentialPrizes?.map { it.fragments.prizeItem }?.map { prizeItem ->
                Item(
                    prizeId = prizeItem.prizeId.orEmpty(),
                    configurationId = prizeItem.configurationId.orEmpty(),
                    title = prizeItem.descriptionText.orEmpty(),
                    imgUrl = prizeItem.imgUrl,
                    carouselImagesUrls = prizeItem.imgCarousel,
                    description = prizeItem.description.orEmpty(),
                    shortDescription = prizeItem.shortDescription,
                    type = Type.INSTANT_WIN_PRIZE.type,
                    showStock = prizeItem.showStock ?: false,
                    amountAvailable = prizeItem.amountAvailable?.toIntOrNull(),
                    totalAmount = prizeItem.totalAmount,
                    active = prizeItem.active ?: false,
                    voucherCode = prizeItem.voucherCode
                )
            } ?: emptyList()

        // A null list gives an empty result. Validation runs on the raw elements, so rejected ones
        // are never converted.
        fun getList(items: List<AllShopCategoriesQuery.Item>?): List<Item> =
            items
                ?.map { it.fragments.item }
                ?.filter { isItemValid(item = it) }
                ?.map { generateFrom(it) }
                ?: emptyList()

        // Valid when the available amount is absent or a whole number, and the item is an
        // instant win, a prize draw or active.
        fun isItemValid(item: Item2): Boolean {
            val actualNullOrCorrect =
                item.amountAvailable == null || item.amountAvailable!!.isInteger()
            if (!actualNullOrCorrect) {
                return false
            }
            // A missing type is treated as "Prize", which is neither an instant win nor a prize
            // draw, so such an item passes only when it is active.
            return InstantWin.isInstantWin(item.type ?: Type.PRIZE.type) ||
                        Type.isPrizeDrawType(item.type ?: Type.PRIZE.type) ||
                        item.active == true
        }
    }
}
