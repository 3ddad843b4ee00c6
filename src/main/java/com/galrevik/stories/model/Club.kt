/*
 * Holds a club's tier list, filled from ClubModels.ClubData through the companion's from factory;
 * tiers may be null.
 */
package com.galrevik.stories.model

import clubs.ClubModels

data class Club(
    val tiers: List<ClubModels.ClubTier>?
) {
    companion object {
        fun from(club: ClubModels.ClubData): Club =
            Club(
                tiers = club.tiers()
            )
    }
}
