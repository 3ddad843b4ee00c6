package com.galrevik.stories.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A row of the settings list (SettingsAdapter): its view type, title, icon and click action. */
interface SettingsItem {
    enum class ItemType { ITEM, MORE_ITEM, RED_ITEM, HEADER, APP_VERSION_ITEM }

    fun interface ClickAction {
        fun perform()
    }

    fun itemType(): ItemType

    @StringRes
    fun titleResId(): Int

    fun formatArgs(): Array<String> = emptyArray()

    @DrawableRes
    fun iconResId(): Int = 0

    fun clickAction(): ClickAction?
}
