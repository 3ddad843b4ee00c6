/*
 * Holds earned club points, the old and new club tier, and the status for tracking.
 */
package com.galrevik.stories.analytics.model

data class ClubUserStatusChangeTrackingData(
    var earnedClubPoints: Int,
    var oldClubTierId: String?,
    var oldClubTierOrder: Int?,
    var clubTierId: String?,
    var clubTierOrder: Int,
    var status: String,
)
