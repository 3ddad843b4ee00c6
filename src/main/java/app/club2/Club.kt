/*
 * Builds the app-side club model from a club query result, turning each nested fragment into its
 * model type through that type's own factory. A missing tiers, earning-menu, perks or quests list
 * becomes an empty list, but a missing welcome gift stays null. getNextTier searches tiers by
 * order value rather than by list position.
 */
package app.club2

import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.Quest
import com.galrevik.stories.model.Wallet
import wallet.ui.WalletViewModel
import app.club.GetClubQuery
import actions.ActionData

data class Club(
    val wallet: Wallet,
    val userClub: ClubRecord?,
    val tiers: List<Tier>,
    val infoUrl: String?,
    val clubWelcomeGift: List<Currency>?,
    val isUserEnrolled: Boolean,
    val clubEarningMenu: List<ActionData>,
    val unlockedPerks: List<Item>,
    val listOfQuests: List<Quest>
) {
    /**
     * Returns the tier whose tierOrder is exactly one higher: for order 2 it returns the order-3
     * tier. It returns null when no tier has that order, as for the top tier. If two tiers share
     * an order, the first one in the list wins.
     */
    fun getNextTier(tier: Tier): Tier? = tiers.firstOrNull { it.tierOrder == tier.tierOrder + 1 }

    companion object {

        /**
         * The casts to nullable list types let an absent list fall through to the Elvis default.
         * The comparison == true turns a null enrollment flag into false.
         */
        fun fromClub(club: GetClubQuery.GetMyClub): Club = Club(
            wallet = WalletViewModel.fromResponse(club.wallet()),
            userClub = club.userClub()?.let { ClubRecord.fromDto(it.fragments().userClub()) },
            tiers = (club.tiers() as List<GetClubQuery.Tier>?)?.map { Tier.fromDto(it.fragments().tier()) } ?: emptyList(),
            infoUrl = club.clubInfoUrl(),
            clubWelcomeGift = (club.clubWelcomeGift() as List<GetClubQuery.ClubWelcomeGift>?)?.map { Currency.generateFrom(it.fragments().currency()) },
            isUserEnrolled = club.isUserEnrolled() == true,
            clubEarningMenu = (club.clubEarningMenu() as List<GetClubQuery.ClubEarningMenu>?)?.map { ActionData.fromDto(it.fragments().action()) } ?: emptyList(),
            unlockedPerks = (club.unlockedPerks() as List<GetClubQuery.UnlockedPerk>?)?.map { Item.generateFrom(it.fragments().item()) } ?: emptyList(),
            listOfQuests = (club.featuredQuests() as List<GetClubQuery.FeaturedQuest>?)?.map { Quest.generateQuest(it.fragments().quest()) } ?: emptyList()
        )
    }
}
