/*
 * Builds the club screen as a RecyclerView list of typed rows. showClub or showError replaces both
 * the list of (ItemType, payload) pairs and the stored Club, then redraws every row.
 * getItemViewType hands out the ItemType ordinal, onCreateViewHolder turns it back into a type to
 * inflate its layout and pick a holder class, and bindItem casts holder and payload to match that
 * type. Several types share a layout and holder class but bind differently. The status and footer
 * rows read the stored club rather than their payload, so they depend on showClub having set it.
 */
package com.galrevik.stories.club

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.Quest
import com.galrevik.stories.quests.QuestCallback
import com.galrevik.stories.quests.QuestDetailsFragment
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.Navigation
import app.flags.FeatureFlags
import app.res2.LayoutIds
import app.res2.ResDrawable
import app.res2.StringIds
import app.res2.ViewIds
import actions.ActionData
import actions.ActionType
import app.club2.Club
import app.club2.Tier

/**
 * actionItemCallback goes only to the action menu row. viewAllCallback goes to the quests and
 * perks section title rows, along with the ActionData each row builds.
 */
class ClubAdapter(
    private val actionItemCallback: (ActionData?) -> Unit,
    private val viewAllCallback: (ActionData?) -> Unit
) :
    RecyclerView.Adapter<ClubAdapter.ClubViewHolder>() {
    /**
     * A common base lets one adapter hold every row holder. onCreateViewHolder and bindItem cast
     * it to the concrete subclass.
     */
    abstract class ClubViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The ordinal doubles as the RecyclerView view type and fromOrdinal reverses it. Any Int not
     * produced by getItemViewType would index out of bounds.
     */
    enum class ItemType(val layout: Int) {
        HEADER(LayoutIds.item_club_header), USER_STATUS(LayoutIds.item_club_user_status), ACTION_MENU(LayoutIds.item_club_action_menu),
        QUESTS_WIDGET_SECTION_TITLE(LayoutIds.item_club_quests_title), QUESTS_WIDGET(LayoutIds.item_club_quests_widget),
        UNLOCKED_PERKS_SECTION_TITLE(LayoutIds.item_club_perks_title), LOCKED_PERKS_SECTION_TITLE(LayoutIds.item_club_perks_title), EMPTY_PERKS_SECTION_TITLE(LayoutIds.item_club_perks_title),
        PERK(LayoutIds.item_club_perk), PERK_CAROUSEL(LayoutIds.item_club_perk_carousel),
        CONNECTION_ERROR(LayoutIds.item_club_empty_state), EMPTY_CLUB(LayoutIds.item_club_empty_state), EMPTY_TIER_SECTION(LayoutIds.item_club_empty_state),
        ALL_TIERS_EMPTY_SECTION(LayoutIds.item_club_empty_state), FOOTER(LayoutIds.item_club_footer);

        companion object {
            fun fromOrdinal(ordinal: Int): ItemType = entries[ordinal]
        }
    }

    /**
     * Rows in display order. The payload's expected type depends on the ItemType: a list of
     * ActionData, Quest or Item, a Tier, a String title, an Item, or null.
     */
    private var items: List<Pair<ItemType, Any?>> = listOf()
    /**
     * Set by showClub and cleared by showError. USER_STATUS and FOOTER bind with !! on it, so
     * those rows must only be added by showClub.
     */
    private var club: Club? = null

    /**
     * Starts loading every collected perk image through the application image loader before the
     * list redraws. A Set keeps an image shared by several perks from loading twice.
     */
    private fun prefetchImages(urls: Set<String>) {
        urls.forEach {
            CokeApplication.imageLoader.load(CokeApplication.application, it)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].first.ordinal
    }

    /**
     * Returns the position of the first row of that type, or -1 when no such row is present.
     */
    fun indexOfViewType(viewType: ItemType): Int {
        return items.indexOfFirst { it.first == viewType }
    }

    // Perk items take half the span, so two of them fit in a row
    fun getSpanSizeForPosition(position: Int, spanSize: Int): Int {
        val (itemType, _) = items[position]
        return when (itemType) {
            // With spanSize 4 a perk gets 2. With an odd spanSize such as 3, integer division
            // gives 1, leaving a column spare.
            ItemType.PERK -> spanSize / 2

            else -> spanSize
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubViewHolder {
        val itemType = ItemType.fromOrdinal(viewType)
        val view = LayoutInflater.from(parent.context).inflate(itemType.layout, parent, false)
        return when (itemType) {
            ItemType.HEADER -> HeaderViewHolder(view)
            ItemType.USER_STATUS -> ClubStatusViewHolder(view)
            ItemType.ACTION_MENU -> ActionMenuViewHolder(view)

            ItemType.QUESTS_WIDGET_SECTION_TITLE -> ViewAllViewHolder(view)
            ItemType.QUESTS_WIDGET -> QuestsPagerViewHolder(view)

            // All three perk title types share one layout and holder class and differ only in what
            // bindItem passes.
            ItemType.UNLOCKED_PERKS_SECTION_TITLE,
            ItemType.LOCKED_PERKS_SECTION_TITLE,
            ItemType.EMPTY_PERKS_SECTION_TITLE -> ActionTextViewHolder(view)

            ItemType.PERK -> PrizeViewHolder(view)
            ItemType.PERK_CAROUSEL -> PerksCarouselViewHolder(view)

            ItemType.CONNECTION_ERROR,
            ItemType.EMPTY_CLUB,
            ItemType.ALL_TIERS_EMPTY_SECTION,
            ItemType.EMPTY_TIER_SECTION -> EmptyStateViewHolder(view)

            ItemType.FOOTER -> FooterViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ClubViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onViewRecycled(holder: ClubViewHolder) {
        recycleHolder(holder)
    }

    /**
     * Shared with onViewRecycled. Only PrizeViewHolder gets cancel() before the holder is reused.
     */
    fun recycleHolder(holder: ClubViewHolder) {
        super.onViewRecycled(holder)
        (holder as? PrizeViewHolder)?.cancel()
    }

    /**
     * Casts holder and payload to the types that showClub or showError stored for this position. A
     * mismatch between the two throws ClassCastException.
     */
    fun bindItem(holder: ClubViewHolder, position: Int) {
        val (itemType, payload) = items[position]
        when (itemType) {
            ItemType.HEADER -> (holder as HeaderViewHolder).bind(club?.infoUrl)

            // Uses the stored club rather than the payload. The next tier is looked up from the
            // user's current tier.
            ItemType.USER_STATUS -> (holder as ClubStatusViewHolder).bind(
                club!!.wallet,
                club!!.userClub!!,
                club!!.getNextTier(club!!.userClub!!.tier)
            )

            // filterIsInstance keeps only ActionData entries, so anything else in the menu list is
            // skipped rather than failing.
            ItemType.ACTION_MENU -> (holder as ActionMenuViewHolder).bind(
                (payload as List<*>).filterIsInstance<ActionData>(),
                actionItemCallback
            )

            ItemType.QUESTS_WIDGET_SECTION_TITLE -> (holder as ViewAllViewHolder).bind(
                ActionData(ActionType.QUESTS.action), viewAllCallback
            )

            // Tapping a quest opens its details screen through this row's nav controller. Quest
            // results are ignored here.
            ItemType.QUESTS_WIDGET -> (holder as QuestsPagerViewHolder).bind(
                (payload as List<*>).filterIsInstance<Quest>(),
                object : QuestCallback {
                    override fun onQuestUpdated(quest: Quest) {
                        Navigation.findNavController(holder.itemView)
                            .navigate(
                                ViewIds.action_to_quest_details,
                                QuestDetailsFragment.newArguments(quest),
                            )
                    }

                    override fun onQuestResult(questId: String, taskAction: ActionData) {}
                })

            ItemType.UNLOCKED_PERKS_SECTION_TITLE -> (holder as ActionTextViewHolder).bind(
                actionData = ActionData(ActionType.WIN.action), action = viewAllCallback
            )

            // A tier whose shop category is null or blank links to the plain WIN action. Otherwise
            // it links to WIN_CATEGORY carrying that category.
            ItemType.LOCKED_PERKS_SECTION_TITLE -> (holder as ActionTextViewHolder).bind(
                (payload as Tier).title,
                (if (payload.shopCategory.isNullOrBlank()) ActionData(
                    ActionType.WIN.action
                )
                else ActionData(ActionType.WIN_CATEGORY.action, category = payload.shopCategory)),
                viewAllCallback
            )

            // The payload is a locked tier's title when that tier has no perks, or null for the
            // overall empty perks section.
            ItemType.EMPTY_PERKS_SECTION_TITLE -> (holder as ActionTextViewHolder).bind(
                payload as? String
            )

            ItemType.PERK -> (holder as PrizeViewHolder).bind(payload as Item)

            ItemType.PERK_CAROUSEL -> (holder as PerksCarouselViewHolder).bindPerks((payload as List<*>).filterIsInstance<Item>())

            ItemType.CONNECTION_ERROR -> (holder as EmptyStateViewHolder).bind(
                ResourcesCompat.getDrawable(
                    holder.itemView.resources, ResDrawable.ic_connection_error, null
                ),
                holder.itemView.context.getString(StringIds.club_error_connection),
                holder.itemView.context.getString(StringIds.club_error_check_connection)
            )

            ItemType.EMPTY_CLUB -> (holder as EmptyStateViewHolder).bind(
                ResourcesCompat.getDrawable(
                    holder.itemView.resources, ResDrawable.ic_empty_club, null
                ),
                (payload as? String) ?: holder.itemView.context.getString(StringIds.club_empty_title),
                holder.itemView.context.getString(StringIds.club_empty_subtitle)
            )

            // With a tier title payload such as "Gold", the title comes from formatting
            // club_empty_tier_title_2 with it. A null payload uses club_empty_tier_title_1
            // unformatted.
            ItemType.EMPTY_TIER_SECTION, ItemType.ALL_TIERS_EMPTY_SECTION -> (holder as EmptyStateViewHolder).bind(
                ResourcesCompat.getDrawable(
                    holder.itemView.resources, ResDrawable.ic_empty_club, null
                ),
                if (payload != null) String.format(
                    holder.itemView.context.getString(StringIds.club_empty_tier_title_2), payload
                )
                else holder.itemView.context.getString(StringIds.club_empty_tier_title_1),
                holder.itemView.context.getString(StringIds.club_empty_tier_subtitle)
            )

            // showClub adds this row only when infoUrl is non-null, which is what the !! relies
            // on.
            ItemType.FOOTER -> (holder as FooterViewHolder).bind(club!!.infoUrl!!)
        }
    }

    /**
     * Drops the club and shows only the header plus one row of errorType. The header then gets a
     * null URL and hides its info button. The error type must bind without payload or club, as
     * CONNECTION_ERROR and EMPTY_CLUB do.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showError(errorType: ItemType) {
        this.club = null
        items = mutableListOf<Pair<ItemType, Any?>>().apply {
            add(ItemType.HEADER to null)
            add(errorType to null)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showClub(club: Club) {
        this.club = club
        items = mutableListOf<Pair<ItemType, Any?>>().apply {
            add(ItemType.HEADER to null)
            add(ItemType.USER_STATUS to null)
            add(ItemType.ACTION_MENU to club.clubEarningMenu)

            // show quest widget if there are quests
            if (FeatureFlags.getInstance().isClubQuestsWidgetEnabled() && club.listOfQuests.isNotEmpty()) {
                add(ItemType.QUESTS_WIDGET_SECTION_TITLE to null)
                add(ItemType.QUESTS_WIDGET to club.listOfQuests)
            }

            // check if we have no perks in any tiers
            if (club.tiers.all { it.perkList.isEmpty() }) {
                if (club.unlockedPerks.isEmpty()) {
                    add(ItemType.EMPTY_PERKS_SECTION_TITLE to null)
                    add(ItemType.ALL_TIERS_EMPTY_SECTION to null)
                    return@apply
                }
            }

            val urls = mutableSetOf<String>()

            // add perks unlocked so far
            if (club.unlockedPerks.isEmpty()) {
                add(ItemType.EMPTY_PERKS_SECTION_TITLE to null)
                add(ItemType.EMPTY_TIER_SECTION to null)
            } else {
                add(ItemType.UNLOCKED_PERKS_SECTION_TITLE to null)
                // Each unlocked perk is its own half-width row, two per grid row.
                club.unlockedPerks.forEach { item ->
                    add(ItemType.PERK to item)
                    item.imgUrl?.let(urls::add)
                }
            }

            // add the perks of the tiers that are still locked
            club.tiers.filter { !it.isUnlocked }.forEach { tier ->
                if (tier.perkList.isEmpty()) {
                    add(ItemType.EMPTY_PERKS_SECTION_TITLE to tier.title)
                    add(ItemType.EMPTY_TIER_SECTION to tier.title)
                } else {
                    add(ItemType.LOCKED_PERKS_SECTION_TITLE to tier)
                    // add up to 4 perks from the tier
                    val perks = tier.perkList.take(4)
                    perks.forEach { perk ->
                        perk.imgUrl?.let(urls::add)
                    }
                    // The carousel holds at most 4 perks, so a tier with 6 shows only its first 4.
                    add(ItemType.PERK_CAROUSEL to perks)
                }
            }
            prefetchImages(urls)
        }
        // add info link in the end
        if (club.infoUrl != null) {
            // items is a read-only List here, so the footer is appended by building a new list.
            items = items + (ItemType.FOOTER to null)
        }
        notifyDataSetChanged()
    }
}
