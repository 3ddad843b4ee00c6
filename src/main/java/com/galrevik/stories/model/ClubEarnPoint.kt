/*
 * Bundles a name, an icon resource id and a NavigateAction into one immutable value.
 */
package com.galrevik.stories.model

import navigation.NavigateAction

data class ClubEarnPoint(
    val name: String,
    val iconRes: Int,
    val navigateAction: NavigateAction
)
