/*
 * Renders the user's club status card: the tier title and icons, the club currencies, a progress
 * bar with positioned markers, and an expandable status text. bind is the entry point. It reads
 * the tier thresholds, treating missing ones as 0, then runs bindTier, then either hides the
 * progress section or runs bindProgress, and finally runs bindStatus. Tier levels are matched by
 * comparing tierOrder with Tier.TierLevel ordinals. A tier-3 user whose points reach
 * relegationPoints is treated as final: the progress section is hidden and a non-collapsible "stay
 * in club" text is shown. Marker placement is deferred with post because it depends on laid-out
 * view widths.
 */
package com.galrevik.stories.club

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.club2.ClubRecord
import app.club2.Tier
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Wallet
import com.galrevik.stories.widget.CurrenciesRecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.imageloader.ImageFetcherOptions
import app.res2.ResColor
import app.res2.ResDimen
import app.res2.ResDrawable
import res.ResString
import res.ResStyle
import app.res2.ViewIds
import app.api.model.tintView
import kotlin.math.max
import app.api.model.formatDate
import app.api.model.highlightText
import app.api.model.millisSince

class ClubStatusViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    // Main views
    private val statusTitleText = itemView.findViewById<TextView>(ViewIds.club_status_title)
    private val logoImage = itemView.findViewById<ImageView>(ViewIds.club_logo)
    private val currenciesView = itemView.findViewById<CurrenciesRecyclerView>(ViewIds.club_currencies)
    /**
     * The whole progress section, hidden by bind in the final tier-3 state.
     */
    private val progressInfo = itemView.findViewById<View>(ViewIds.club_progress_info)

    // Top progress section
    private val playerTierIcon = itemView.findViewById<ImageView>(ViewIds.player_tier_icon)
    private val progressBar = itemView.findViewById<LinearProgressIndicator>(ViewIds.club_progress_bar)
    private val playerLevelIcon = itemView.findViewById<ImageView>(ViewIds.player_level_icon)
    private val playerProgressCurrentPoints = itemView.findViewById<TextView>(ViewIds.player_current_points)
    /**
     * The promotion icon and its points label are shifted to the same translationX by
     * positionMarkersFor, so they move as one marker.
     */
    private val playerTierIconPromotion = itemView.findViewById<ImageView>(ViewIds.tier_promotion_icon)
    private val playerTierPromotionPoints = itemView.findViewById<TextView>(ViewIds.tier_promotion_points)
    private val playerTierProgressTotalPoints = itemView.findViewById<TextView>(ViewIds.tier_total_points)

    // Card view and status views
    private val checkmarkIcon = itemView.findViewById<ImageView>(ViewIds.status_checkmark)
    private val statusTitleTextCopy = itemView.findViewById<TextView>(ViewIds.status_card_title)
    private val expanderLayout = itemView.findViewById<View>(ViewIds.status_expander)
    private val expanderIcon = itemView.findViewById<ImageView>(ViewIds.status_expander_icon)
    private val cardViewComponent = itemView.findViewById<MaterialCardView>(ViewIds.status_card)
    /**
     * Its visibility doubles as the expanded/collapsed state that toggleDetails reads and flips.
     */
    private val statusText = itemView.findViewById<TextView>(ViewIds.status_text)

    // Locked card style
    private fun applyLockedStyle() {
        // Undoes all three changes made by applyCompletedStyle, so a recycled holder does not keep
        // the green completed look.
        statusTitleTextCopy.setTextColor(itemView.resources.getColor(ResColor.white, null))
        checkmarkIcon.visibility = View.GONE
        cardViewComponent.setCardBackgroundColor(itemView.resources.getColor(ResColor.club_background, null))
    }

    // Tier title, club currencies and tier icons
    private fun bindTier(wallet: Wallet, tier: Tier, currentPoints: Int, totalPoints: Int, relegationTier: Tier?) {
        // bind passes relegationPoints as totalPoints and nextTier as relegationTier. A tierOrder
        // that matches none of the three ordinals leaves all icons untouched.
        statusTitleText.text = tier.title  // tier title

        // Currencies
        wallet.currencies?.let {
            val clubCurrencies = it.filter { currency -> currency.clubCurrency }
            currenciesView.submitCurrencies(clubCurrencies)
        }

        // Level icon
        when (tier.tierOrder) {
            // Each branch loads the tier's own icon into the logo and the next tier's icon into
            // the level icon. Each uses the matching level's default drawable as a fallback.
            Tier.TierLevel.TIER_1.ordinal -> {
                loadTierImages(
                    tier.iconUrl, Tier.TierLevel.TIER_1.defaultIcon,
                    relegationTier?.iconUrl, Tier.TierLevel.TIER_2.defaultIcon
                )
            }
            Tier.TierLevel.TIER_2.ordinal -> {
                loadTierImages(
                    tier.iconUrl, Tier.TierLevel.TIER_2.defaultIcon,
                    relegationTier?.iconUrl, Tier.TierLevel.TIER_3.defaultIcon
                )
                // Promotion icon
                playerTierPromotionPoints.text = totalPoints.toString()
                playerTierPromotionPoints.visibility = View.VISIBLE
                playerTierIconPromotion.visibility = View.VISIBLE

                // PROMOTED to TIER 3 state
                if (currentPoints >= totalPoints) {
                    playerTierIconPromotion.tintView(ResColor.white)
                    setViewSizeFromDimen(ResDimen.normal_dist_48dp, playerTierIconPromotion)
                }
            }
            Tier.TierLevel.TIER_3.ordinal -> {
                loadTierImages(
                    tier.iconUrl, Tier.TierLevel.TIER_3.defaultIcon,
                    relegationTier?.iconUrl, ResDrawable.ic_coke_bottle_logo
                )
                // Club completed
                if (currentPoints >= totalPoints) {
                    playerLevelIcon.tintView(ResColor.white)
                    setViewSizeFromDimen(ResDimen.normal_dist_32dp, playerLevelIcon)
                    playerProgressCurrentPoints.visibility = View.INVISIBLE  // current points won't display when player made it to the club
                }
            }
        } // end when
    }

    private fun bindProgress(tier: Tier, currentPoints: Int, relegationPoints: Int, promotionPoints: Int) {
        // The bar's max is relegationPoints on tier 3 and promotionPoints otherwise. For example,
        // a tier-2 user with promotion 1000 and 250 points sees the bar a quarter full.
        val progressBarMax = if (tier.tierOrder == Tier.TierLevel.TIER_3.ordinal) {
            relegationPoints
        } else {
            promotionPoints
        }

        playerTierProgressTotalPoints.text = progressBarMax.toString()
        progressBar.max = progressBarMax
        // Passing false sets the progress without animating it.
        progressBar.setProgress(currentPoints, false)

        // Deferred with post so that the widths read in positionMarkersFor come from a measured
        // layout rather than zero.
        progressBar.post {  // marker positioning
            positionMarkersFor(this, relegationPoints, progressBarMax, currentPoints, promotionPoints)
        }
    }

    // Places the promotion marker and the current points label along the laid-out progress bar
    private fun positionMarkersFor(
        holder: ClubStatusViewHolder, relegationPoints: Int, maxPoints: Int,
        currentPoints: Int, promotionPoints: Int
    ) {
        // Widths are in pixels. The promotion marker's width is the wider of its icon and its
        // label, so both fit at the shared offset.
        val barWidth = holder.progressBar.width
        val currentPointsWidth = holder.playerProgressCurrentPoints.width
        val promotionMarkerWidth = max(holder.playerTierPromotionPoints.width, holder.playerTierIconPromotion.width)
        val tierIconHalfWidth = holder.playerTierIcon.width / 2
        val levelIconHalfWidth = holder.playerLevelIcon.width / 2
        val totalPointsHalfWidth = holder.playerTierProgressTotalPoints.width / 2
        val maxPointsFloat = maxPoints.toFloat()
        val barWidthFloat = barWidth.toFloat()

        // Places the marker centre at relegationPoints' share of the bar. For example, bar 600,
        // max 1000, relegationPoints 500 and marker 40 give 300 - 20 = 280. The upper clamp keeps
        // the marker clear of the level icon or the total label, whichever half-width is larger.
        val promotionMarkerX = (relegationPoints / maxPointsFloat * barWidthFloat - promotionMarkerWidth / 2)
            .coerceIn(0.0f, barWidthFloat - promotionMarkerWidth - max(levelIconHalfWidth, totalPointsHalfWidth))
        holder.playerTierIconPromotion.translationX = promotionMarkerX
        holder.playerTierPromotionPoints.translationX = promotionMarkerX

        // When current equals promotion points, the track is widened by half of each end icon, so
        // the label can travel across the icons to the very end.
        val trackWidth = if (promotionPoints == currentPoints) {
            (tierIconHalfWidth + barWidth + levelIconHalfWidth).toFloat()
        } else {
            barWidthFloat
        }
        // For example, current 300, max 1000, track 600 and a 60px label give 180 - 30 = 150. The
        // clamp keeps the label inside the track.
        val currentPointsX = (currentPoints / maxPointsFloat * trackWidth - currentPointsWidth / 2)
            .coerceIn(0.0f, trackWidth - currentPointsWidth)
        holder.playerProgressCurrentPoints.translationX = currentPointsX
        holder.playerProgressCurrentPoints.text = currentPoints.toString()
    }

    // Helper functions
    private fun setViewSizeFromDimen(dimenId: Int, view: View) {
        // Requires the view's parent to be a ConstraintLayout, otherwise this cast throws. Width
        // and height are set to the same value, so the view becomes square.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        val dimension = view.context.resources.getDimensionPixelSize(dimenId)
        layoutParams.width = dimension
        layoutParams.height = dimension
        view.layoutParams = layoutParams
    }

    /**
     * A null second URL sets placeholder2 directly, without the image loader. The first URL always
     * goes through the loader, with placeholder1 as the error drawable. The returned requests are
     * not kept.
     */
    private fun loadTierImages(imageUrl1: String?, placeholder1: Int, imageUrl2: String?, placeholder2: Int) {
        if (imageUrl2 == null) {
            playerLevelIcon.setImageResource(placeholder2)
        } else {
            CokeApplication.imageLoader.loadInto(
                playerLevelIcon,
                imageUrl2,
                ImageFetcherOptions(
                    errorRes = placeholder2,
                ), null, null
            )
        }

        CokeApplication.imageLoader.loadInto(
            logoImage,
            imageUrl1,
            ImageFetcherOptions(
                errorRes = placeholder1,
            ), null, null
        )
    }

    private fun isExpiringSoon(millis: Long): Boolean {
        // True when millisSince reports fewer than 30 whole seconds for the given time. A negative
        // duration also counts as true.
        return millisSince(millis).inWholeSeconds < 30L
    }

    /**
     * Styles the tier name, the points number and the date inside fullText. Callers pass the same
     * values that were formatted into fullText, so highlightText can find them in it.
     */
    private fun buildStatusText(fullText: String, tierName: String, relegationPointsNeeded: Int,
                                relegationDate: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(fullText)

        // Highlight the tier name, the points and the date
        highlightText(fullText, tierName, ResStyle.highlight_text, itemView.context, spannableStringBuilder)
        highlightText(fullText, relegationPointsNeeded.toString(), ResStyle.highlight_text,
            itemView.context, spannableStringBuilder)
        highlightText(fullText, relegationDate, ResStyle.highlight_text, itemView.context, spannableStringBuilder)

        return spannableStringBuilder
    }

    // Main BIND
    fun bind(userWallet: Wallet, userClub: ClubRecord, nextTier: Tier?) {
        val userTier = userClub.tier
        val tierLevel = userTier.tierOrder
        // Missing thresholds become 0. For example, a tier-3 user with no relegationPoints and 0
        // points already counts as final.
        val relegationPoints = userTier.relegationPoints ?: 0
        val promotionPoints = userTier.promotionPoints ?: 0
        val currentPoints = userClub.points

        bindTier(userWallet, userTier, currentPoints, relegationPoints, nextTier)

        // This is the same final-state test as in bindStatus. The two must stay in step, or the
        // progress bar and the status text will disagree.
        if (tierLevel == Tier.TierLevel.TIER_3.ordinal && currentPoints >= relegationPoints) {
            progressInfo.visibility = View.GONE
        } else {
            progressInfo.visibility = View.VISIBLE
            bindProgress(userTier, currentPoints, relegationPoints, promotionPoints)
        }

        bindStatus(userClub, nextTier)

        // Expand/collapse details
        expanderLayout.setOnClickListener { toggleDetails(this) }
    }

    private fun bindStatus(userClub: ClubRecord, nextTier: Tier?) {
        // Status info
        val userTier = userClub.tier
        val tierLevel = userTier.tierOrder
        val points = userClub.points
        val relegationPoints = userTier.relegationPoints ?: 0
        val promotionPoints = userTier.promotionPoints ?: 0
        val statusDate = userClub.endTime.formatDate()

        // Final state: shows the stay text with the date highlighted and hides the expander, so
        // the text stays visible and cannot be collapsed.
        if (tierLevel == Tier.TierLevel.TIER_3.ordinal && points >= relegationPoints) {
            val fullText = itemView.resources.getString(ResString.stay_in_club, statusDate)
            val spannableStringBuilder = SpannableStringBuilder(fullText)

            highlightText(fullText, statusDate, ResStyle.highlight_text, itemView.context, spannableStringBuilder)
            statusText.text = spannableStringBuilder

            statusText.visibility = View.VISIBLE
            expanderLayout.visibility = View.GONE

            // The card gets the club background but the checkmark and title colour are not changed
            // here.
            cardViewComponent.setCardBackgroundColor(itemView.resources.getColor(ResColor.club_background, null))
        } else {
            val tierName: String
            val pointsNeeded: Int

            if (tierLevel == Tier.TierLevel.TIER_3.ordinal) {
                // Relegation status for club
                tierName = userTier.title
                // For example, relegationPoints 800 and 650 points give 150 points still needed to
                // stay.
                pointsNeeded = relegationPoints - points
                val format = itemView.resources.getString(ResString.relegation_points_needed, tierName, pointsNeeded.toString(), statusDate)
                statusText.text = buildStatusText(format, tierName, pointsNeeded, statusDate)
            } else {
                // Promotion status
                tierName = nextTier!!.title
                // For example, promotionPoints 1000 and 400 points give 600 needed for the next
                // tier.
                pointsNeeded = promotionPoints - points
                val format = itemView.resources.getString(ResString.points_needed, tierName, pointsNeeded.toString(), statusDate)
                statusText.text = buildStatusText(format, tierName, pointsNeeded, statusDate)
            }

            // statusText visibility is not reset here, so the expanded or collapsed state carries
            // over from what it already was.
            expanderLayout.visibility = View.VISIBLE

            // The card turns green with a checkmark when isExpiringSoon holds for endTime.
            // Otherwise it gets the locked style.
            if (isExpiringSoon(userClub.endTime)) {
                applyCompletedStyle()  // checkmark shown
            } else {
                applyLockedStyle()
            }
        }
    } // end bindStatus


    private fun applyCompletedStyle() {
        // The dark title, visible checkmark and green card are the exact opposite of the three
        // changes in applyLockedStyle.
        statusTitleTextCopy.setTextColor(itemView.resources.getColor(ResColor.color_pitch_black, null))
        checkmarkIcon.visibility = View.VISIBLE
        cardViewComponent.setCardBackgroundColor(itemView.resources.getColor(ResColor.color_wild_green, null))
    }

    private fun toggleDetails(holder: ClubStatusViewHolder) {
        // For example, a visible statusText becomes GONE and the icon switches to
        // expanded_more_24. A hidden one becomes VISIBLE with expanded_less.
        val isExpanded = holder.statusText.visibility == View.VISIBLE
        holder.statusText.visibility = if (isExpanded) View.GONE else View.VISIBLE
        holder.expanderIcon.setImageResource(if (isExpanded) ResDrawable.expanded_more_24 else ResDrawable.expanded_less)
    }

    fun getRootLayout(): ConstraintLayout {
        // Looks the layout up again on every call instead of caching it.
        return itemView.findViewById<ConstraintLayout>(ViewIds.club_root_layout)
    }
}
