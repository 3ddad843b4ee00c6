/*
 * Models a shop entry and the prizes it may award, built from a DTO or restored from a Parcel.
 * getList keeps only the entries that isItemValid accepts and maps each one through generateFrom.
 * generateFrom converts the cost and tier and turns nested prize entries into child ShopItems.
 * writeToParcel and the private Parcel constructor must handle fields in exactly the same order,
 * and each nullable value carries a 0/1 presence flag in front. The type checks compare the raw
 * type and flow strings against the nested enums.
 */
package com.galrevik.stories.model

import tiers.Tier
import utils.HtmlTextParser
import utils.NumberUtils
import com.google.gson.annotations.SerializedName
import responses.ShopItemsResponse
import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import dto.ShopItemDto
import com.galrevik.stories.analytics.model.PrizeTrackingData

/**
 * The raw description texts are private, so callers get them only as parsed Spanned values through
 * description() and shortDescription().
 */
data class ShopItem(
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
    @SerializedName("cost")
    val price: List<Currency>? = null,
    val prizes: List<ShopItem>? = null,
    val tier: Tier? = null,
) : Parcelable {
    /**
     * Each call builds a new parser, so the text is parsed again on every access, and a missing
     * shortDescription is passed on as null.
     */
    private fun parseTextAsHtml(content: String?): Spanned {
        return HtmlTextParser(content).parse()
    }

    fun description() = parseTextAsHtml(description)
    fun shortDescription() = parseTextAsHtml(shortDescription)

    /**
     * Writes must match the read order in the private constructor. A nullable Int is written as a
     * flag and then the value: amountAvailable 5 gives 1,5 and null gives a single 0. Booleans are
     * written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(prizeId)
        out.writeString(configurationId)
        out.writeString(title)
        out.writeString(imgUrl)
        out.writeStringList(carouselImagesUrls)
        out.writeString(description)
        out.writeString(shortDescription)
        out.writeString(type)
        out.writeString(flow)
        out.writeInt(if (showStock) 1 else 0)
        if (amountAvailable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(amountAvailable)
        }
        if (totalAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(totalAmount)
        }
        if (amountClaimed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(amountClaimed)
        }
        out.writeInt(if (active) 1 else 0)
        out.writeString(startDate)
        // This is a nullable Boolean, so it takes two ints: null gives 0, true gives 1,1 and false
        // gives 1,0.
        if (marketingConsentPrompt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (marketingConsentPrompt) 1 else 0)
        }
        out.writeString(confirmationDialogText)
        out.writeString(animationUrl)
        // Each Currency goes through writeParcelable. Child prizes and the tier are written inline
        // with their own writeToParcel, so the reader rebuilds them through their CREATORs and not
        // through readParcelable.
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(price.size)
            price.forEach { out.writeParcelable(it, flags) }
        }
        if (prizes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(prizes.size)
            prizes.forEach { it.writeToParcel(out, flags) }
        }
        if (tier == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            tier.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopItem> = object : Parcelable.Creator<ShopItem> {
            override fun createFromParcel(parcelIn: Parcel) =
                ShopItem(parcelIn)
            override fun newArray(size: Int) = arrayOfNulls<ShopItem>(size)
        }

        /**
         * Every nested entry becomes an INSTANT_WIN_PRIZE item, and flow, amountClaimed and the
         * other fields keep their defaults. A missing id, configuration id, title or description
         * throws IllegalStateException. A non-numeric amountAvailable such as "abc" becomes null
         * instead of failing. A null list gives an empty list.
         */
        private fun generatePotentialPrizes(potentialPrizeDtos: List<ShopItemDto.PrizeEntry>?): List<ShopItem> =
            potentialPrizeDtos?.map { entry ->
                val potentialPrizeDto = entry.data().prizeItem()
                ShopItem(
                    checkNotNull(potentialPrizeDto.prizeId()),
                    checkNotNull(potentialPrizeDto.configurationId()),
                    checkNotNull(potentialPrizeDto.title()),
                    potentialPrizeDto.imgUrl(),
                    potentialPrizeDto.carouselImagesUrls(),
                    checkNotNull(potentialPrizeDto.description()),
                    potentialPrizeDto.shortDescription(),
                    Type.INSTANT_WIN_PRIZE.type,
                    showStock = checkNotNull(potentialPrizeDto.showStock() ?: false),
                    amountAvailable = potentialPrizeDto.amountAvailable()?.toIntOrNull(),
                    totalAmount = potentialPrizeDto.totalAmount(),
                    active = checkNotNull(potentialPrizeDto.active() ?: false)
                )
            } ?: emptyList()

        /**
         * The toInt() call on amountAvailable throws for non-numeric text, so a caller should run
         * isItemValid first, as getList does. A missing type defaults to "Prize", and a missing
         * required string throws IllegalStateException.
         */
        fun generateFrom(shopItemDto: ShopItemDto): ShopItem {
            val price = Currency.generatePrizeCost(shopItemDto.cost())
            val potentialPrizes = generatePotentialPrizes(shopItemDto.prizes())
            val tier = shopItemDto.tier()?.let(Tier.Companion::fromDto)
            return ShopItem(
                checkNotNull(shopItemDto.prizeId()),
                checkNotNull(shopItemDto.configurationId()),
                checkNotNull(shopItemDto.title()),
                shopItemDto.imgUrl(),
                shopItemDto.carouselImagesUrls(),
                checkNotNull(shopItemDto.description()),
                shopItemDto.shortDescription(),
                shopItemDto.type() ?: Type.PRIZE.type,
                shopItemDto.flow(),
                shopItemDto.showStock() ?: false,
                shopItemDto.amountAvailable()?.toInt(),
                shopItemDto.totalAmount(),
                shopItemDto.amountClaimed(),
                shopItemDto.active() ?: false,
                shopItemDto.startDate(),
                shopItemDto.marketingConsentPrompt(),
                shopItemDto.confirmationDialogText(),
                shopItemDto.animationUrl(),
                price,
                potentialPrizes,
                tier
            )
        }

        // A non-numeric amount makes the item invalid; otherwise instant wins, prize draws and active items pass
        fun isItemValid(shopItemDto: ShopItemDto): Boolean {
            if (shopItemDto.amountAvailable() != null &&
                !NumberUtils.isNumeric(shopItemDto.amountAvailable())
            ) return false
            // A missing type counts as a prize, as in generateFrom.
            val type = shopItemDto.type() ?: Type.PRIZE.type
            // Instant-win names match in any case, so a "scratch" item passes even when inactive.
            // A "Prize" item whose active flag is false or null is rejected.
            return InstantWin.isInstantWin(type) ||
                Type.isPrizeDrawType(type) ||
                shopItemDto.active() == true
        }

        /**
         * A null list gives an empty list. Rejected entries are dropped, and the remaining ones
         * keep their order.
         */
        fun getList(shopItemsResponseDto: List<ShopItemsResponse.ShopItemEntry>?): List<ShopItem> =
            shopItemsResponseDto?.mapNotNull { entry ->
                entry.data().shopItem().let { dto ->
                    if (isItemValid(dto)) generateFrom(dto)
                    else null
                }
            } ?: emptyList()

        /**
         * getGenericType returns this for a prize draw whose flow matches no PrizeDraw value.
         */
        const val UNSUPPORTED = "Unsupported"
    }

    /**
     * A missing required string throws NullPointerException at its !!. For the flags, any nonzero
     * int counts as true or present.
     */
    private constructor(parcelIn: Parcel) : this(
        parcelIn.readString()!!,
        parcelIn.readString()!!,
        parcelIn.readString()!!,
        parcelIn.readString(),
        parcelIn.createStringArrayList(),
        parcelIn.readString()!!,
        parcelIn.readString(),
        parcelIn.readString()!!,
        parcelIn.readString(),
        if (parcelIn.readInt() == 0) false else true,
        if (parcelIn.readInt() == 0) null else parcelIn.readInt(),
        if (parcelIn.readInt() == 0) null else parcelIn.readInt(),
        if (parcelIn.readInt() == 0) null else parcelIn.readInt(),
        if (parcelIn.readInt() == 0) false else true,
        parcelIn.readString(),
        if (parcelIn.readInt() == 0) null else parcelIn.readInt() != 0,
        parcelIn.readString(),
        parcelIn.readString(),
        if (parcelIn.readInt() == 0) null else arrayListOf<Currency>().also { prizeCosts ->
            repeat(parcelIn.readInt()) {
                // The read uses ShopItem's class loader, and the cast expects every element to be
                // a Currency.
                prizeCosts.add(parcelIn.readParcelable<Currency>(ShopItem::class.java.classLoader) as Currency)
            }
        },
        if (parcelIn.readInt() == 0) null else arrayListOf<ShopItem>().also { potentialPrizes ->
            repeat(parcelIn.readInt()) { potentialPrizes.add(ShopItem.CREATOR.createFromParcel(parcelIn)) }
        },
        if (parcelIn.readInt() == 0) null else Tier.CREATOR.createFromParcel(parcelIn)
    )

    /**
     * Values match case-sensitively, so "prize" matches none of them, although "Prize" does.
     */
    enum class Type(val type: String) {
        PRIZE("Prize"),
        DONATION("donation"),
        RAFFLE("raffle"),
        PRIZE_DRAW("PrizeDraw"),
        INSTANT_WIN("InstantWin"),
        INSTANT_WIN_PRIZE("InstantWinPrize");

        companion object {
            /**
             * Returns null for any string that matches no value exactly.
             */
            fun getShopItemType(type: String): Type? = Type.entries.find { it.type == type }
            fun isPrizeDrawType(type: String) = type == PRIZE_DRAW.type
        }
    }

    /**
     * These are matched by constant name ignoring case, so both "Spinner" and "SPINNER" count as
     * instant wins.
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
            /**
             * This is compared against the flow, not the type, in isIWPinEntry.
             */
            const val INSTANT_WIN_PIN_ENTRY = "instantWinPE"
            fun getInstantWinType(type: String) =
                InstantWin.entries.find { it.name.equals(type, true) }

            fun isInstantWin(type: String) = getInstantWinType(type) != null
        }
    }

    /**
     * An item with no tier is unlocked. It is locked only when a tier exists and its isUnlocked is
     * false.
     */
    fun isUnlocked() = tier?.isUnlocked != false

    fun isInstantWin() = InstantWin.isInstantWin(type)
    /**
     * The same ignore-case rule as InstantWin.SPINNER, so a spinner is also an instant win.
     */
    fun isSpinner() = "SPINNER".equals(type, true)
    fun isInstantWinPrize(): Boolean = type == Type.INSTANT_WIN_PRIZE.type
    fun isPrizeDraw() = Type.isPrizeDrawType(type)
    fun isPrize() = type == Type.PRIZE.type
    fun isDonation() = type == Type.DONATION.type
    fun isRaffle() = type == Type.RAFFLE.type
    fun isPriceValid() = !price.isNullOrEmpty()
    /**
     * The order matters. Instant wins are accepted first. A prize draw also needs a known flow, so
     * "PrizeDraw" with flow "video" gives false. Anything else must equal a Type string exactly.
     */
    fun isItemTypeSupported(): Boolean = when {
        isInstantWin() -> true
        isPrizeDraw() -> isPrizeDrawFlowSupported(flow)
        else -> Type.getShopItemType(type) != null
    }


    /**
     * An exact, case-sensitive comparison, so a null flow gives false.
     */
    fun isIWPinEntry(): Boolean = InstantWin.INSTANT_WIN_PIN_ENTRY == flow

    enum class PrizeDraw(val flow: String) {
        TEXT("text"),
        IMAGE("image"),
        IMAGE_AND_TEXT("imageAndText");

        companion object {
            /**
             * Flows match in any case, so "IMAGE" finds IMAGE. A null flow matches nothing.
             */
            fun getPrizeDrawByFlow(flow: String?) =
                PrizeDraw.entries.find { it.flow.equals(flow, true) }
        }
    }

    /**
     * The check takes its flow as a parameter instead of reading the field, so any flow value can
     * be tested.
     */
    fun isPrizeDrawFlowSupported(flow: String?): Boolean =
        PrizeDraw.getPrizeDrawByFlow(flow) != null

    /**
     * A null totalAmount means the stock is not tracked, so the item always counts as in stock. A
     * donation has stock while claimed < total: 8 of 10 gives true, and 10 of 10 gives false.
     * Other items need amountAvailable > 0, and a null amount counts as 0, which gives false.
     */
    fun hasStock(): Boolean {
        if (totalAmount == null)
            return true
        return if (isDonation()) {
            (amountClaimed ?: 0) < totalAmount
        } else {
            (amountAvailable ?: 0) > 0
        }
    }

    /**
     * For a donation this returns the claimed count (8 of 10 gives 8). Other items return
     * amountAvailable, with null read as 0.
     */
    fun getRemainingInStock() = if (isDonation()) (amountClaimed ?: 0) else amountAvailable ?: 0

    fun getTotalAmount() = totalAmount ?: 0

    /**
     * Every instant-win variant collapses to "InstantWin". A prize draw returns its enum's flow,
     * so "IMAGE" becomes "image" and an unknown flow becomes "Unsupported". Other items return
     * their raw type.
     */
    fun getGenericType() = if (isInstantWin()) Type.INSTANT_WIN.type
    else if (isPrizeDraw())
        PrizeDraw.getPrizeDrawByFlow(flow)?.flow ?: UNSUPPORTED
    else type

    /**
     * The analytics data carries the raw type, not the value from getGenericType.
     */
    fun toPrizeTrackingData(interactionType: String?) = PrizeTrackingData(
        type = type,
        interactionType = interactionType,
        configurationId = configurationId,
        prizeId = prizeId,
        flow = flow
    )
}
