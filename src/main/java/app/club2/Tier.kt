/*
 * Parcelable club tier model that can be built from either of two response shapes. The TierData
 * path copies every field. The Item2.Tier path fills only title, order and unlock state and sets
 * perks to empty. Both factories throw if title, order or unlock state is null.
 */
package app.club2

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.galrevik.stories.model.Item
import app.address.Item2
import app.address.TierData
import kotlinx.parcelize.Parcelize
import com.galrevik.stories.R

@Parcelize
data class Tier(
    val tierId: String? = null,
    val title: String,
    val tierOrder: Int,
    val promotionPoints: Int? = null,
    val relegationPoints: Int? = null,
    val isUnlocked: Boolean,
    private val perks: List<Item>?,
    val shopCategory: String? = null,
    val iconUrl: String? = null
) : Parcelable {

    /**
     * Always gives callers a non-null list by replacing null perks with an empty list.
     */
    val perkList: List<Item>
        get() = perks ?: emptyList()

    companion object {
        // Takes a zero-based index: 0 gives TIER_1 and 2 gives TIER_3. Any index outside 0..2
        // throws IndexOutOfBoundsException.
        fun tierLevel(index: Int) = TierLevel.entries[index]

        fun fromElement(element: Item2.Tier) = Tier(
            title = element.title!!,
            tierOrder = element.tierOrder!!,
            isUnlocked = element.isUnlocked!!,
            perks = emptyList()
        )

        // A null perks list becomes empty here. tierId, the point thresholds, shopCategory and
        // iconUrl may stay null.
        fun fromDto(element: TierData) = Tier(
            tierId = element.tierId(),
            title = element.title()!!,
            tierOrder = element.tierOrder()!!,
            promotionPoints = element.promotionPoints(),
            relegationPoints = element.relegationPoints(),
            isUnlocked = element.isUnlocked()!!,
            perks = element.perks()?.map { Item.generateFrom(it.fragments().item()) } ?: emptyList(),
            shopCategory = element.shopCategory(),
            iconUrl = element.iconUrl()
        )
    }

    /**
     * Each constant carries a drawable resource id, and the constants are ordered by ordinal for
     * tierLevel.
     */
    enum class TierLevel(
        @DrawableRes val defaultIcon: Int
    ) {
        TIER_1(R.drawable.ic_tier_1),
        TIER_2(R.drawable.ic_tier_2),
        TIER_3(R.drawable.ic_tier_3)
    }
}
