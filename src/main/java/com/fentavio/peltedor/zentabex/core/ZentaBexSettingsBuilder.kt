/*
 * Turns the view's init config into the PeltedorSettings object and then sets the view up with it.
 * Invoking it with a feed scope copies bar layout values into a GroupBarConfig and icon, text and
 * counter values into a GroupIconConfig, then stores the result on the view. The Boolean result
 * tells the caller whether the settings were built, and setupView runs only on that path.
 */
package com.fentavio.peltedor.zentabex.core

import app.widgets.GroupBarConfig
import app.widgets.GroupIconConfig
import app.widgets.GroupTextStyle
import app.widgets.PeltedorSettings

import kotlin.jvm.functions.Function2

import peltedor.ui.media.FeedScope

internal class ZentaBexSettingsBuilder(private val view: STRZentaBexView) : Function2<FeedScope, Boolean, Boolean> {
    override fun invoke(scoped: FeedScope, shouldPresent: Boolean): Boolean {
        // A blank peltedor id means no settings are built and setupView is not called.
        if (view.peltedorZentaBexInit.peltedorId.isBlank()) {
            return false
        }
        // config and styling are read once from the init object, and every field below comes from
        // config.
        val config = view.peltedorZentaBexInit.config
        val styling = view.peltedorZentaBexInit.config.peltedorStyle
        // This replaces any earlier settings on the view. One edgePadding value fills both
        // vertical edges, top and bottom, and one fills both horizontal edges, start and end, so
        // the two sides of an axis always match.
        view.settings = PeltedorSettings(
            scoped = scoped,
            barConfig = GroupBarConfig(
                orientation = config.bar.orientation,
                section = config.bar.section,
                horizontalPaddingBetweenItems = config.bar.horizontalPaddingBetweenItems,
                verticalPaddingBetweenItems = config.bar.verticalPaddingBetweenItems,
                verticalEdgePaddingTop = config.bar.verticalEdgePadding,
                verticalEdgePaddingBottom = config.bar.verticalEdgePadding,
                horizontalEdgePaddingStart = config.bar.horizontalEdgePadding,
                horizontalEdgePaddingEnd = config.bar.horizontalEdgePadding
            ),
            groupConfig = GroupIconConfig(
                height = config.group.iconHeight,
                width = config.group.iconWidth,
                backgroundColor = config.group.iconBackgroundColor,
                thematicImageLabel = config.group.iconThematicImageLabel,
                cornerRadius = config.group.iconCornerRadius,
                textStyle = GroupTextStyle(
                    typeface = config.group.typeface,
                    isTitleVisible = config.group.isTitleVisible
                ),
                impressionIcon = config.group.impressionIcon,
                likeIcon = config.group.likeIcon,
                textColor = config.group.textColor,
                minImpressionCountToShowIcon = config.group.minImpressionCountToShowIcon,
                minLikeCountToShowIcon = config.group.minLikeCountToShowIcon,
                typeIndicatorVisibility = config.group.typeIndicatorVisibility
            )
        )

        // setupView is called only after the new settings have been assigned to the view.
        view.setupView()
        return true
    }
}
