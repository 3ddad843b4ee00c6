/*
 * Turns a nullable status-change response into a parcelable record of a user's tier movement. A
 * null input gives null. A non-null input with any missing field throws at the !! assertions in
 * the private extension.
 */
package app.club2

import android.os.Parcelable
import app.address.ClubStatusChange as ClubStatusChangeDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClubStatusChange(
    val earnedClubPoints: Int,
    val oldClubTier: Tier?,
    val shownToUser: Boolean,
    val status: ChangeStatus
) : Parcelable {
    /**
     * Only MAINTAIN counts as unchanged, so PROMOTION and RELEGATION both count as changes.
     */
    fun hasChanged() = status != ChangeStatus.MAINTAIN

    enum class ChangeStatus {
        PROMOTION, RELEGATION, MAINTAIN;

        companion object {
            /**
             * Matching ignores case, so "promotion" maps to PROMOTION. An unknown name makes first
             * throw NoSuchElementException.
             */
            fun fromName(status: String): ChangeStatus =
                ChangeStatus.values().first { it.name.equals(status, ignoreCase = true) }
        }
    }

    companion object {
        fun fromDto(dto: ClubStatusChangeDto?): ClubStatusChange? =
            dto?.fromDto()

    }
}

private fun ClubStatusChangeDto.fromDto(): ClubStatusChange =
    ClubStatusChange(
        earnedClubPoints = getEarnedClubPoints()!!,
        oldClubTier = Tier.fromDto(getOldClubTier()!!.fragments.tier),
        shownToUser = getShownToUser()!!,
        status = ClubStatusChange.ChangeStatus.fromName(getStatus()!!)
    )
