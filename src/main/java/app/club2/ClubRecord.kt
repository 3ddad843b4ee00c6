package app.club2

import app.address.UserClub
import com.galrevik.stories.analytics.model.ClubUserStatusChangeTrackingData

/**
 * The user's place in the club, from the UserClub fragment. The tier dates are numeric timestamp
 * strings; endTime is the end of the current tier period in millis.
 */
data class ClubRecord(
    val tier: Tier,
    val points: Int,
    val endTime: Long,
    val statusChange: ClubStatusChange?
) {
    /** Tracking data of the status change; read only while statusChange is present. */
    val userData: ClubUserStatusChangeTrackingData
        get() = ClubUserStatusChangeTrackingData(statusChange!!.earnedClubPoints, statusChange.oldClubTier?.tierId,
            statusChange.oldClubTier?.tierOrder, tier.tierId, tier.tierOrder, statusChange.status.name)

    companion object {
        // clubTier, totalClubPoints and clubTierEndDate must be present, or this throws.
        fun fromDto(dto: UserClub) = ClubRecord(
            tier = Tier.fromDto(dto.clubTier!!.fragments.tier),
            points = dto.totalClubPoints!!,
            endTime = dto.clubTierEndDate!!.toLong(),
            statusChange = ClubStatusChange.fromDto(dto.clubStatusChange?.fragments?.clubStatusChange)
        )
    }
}
