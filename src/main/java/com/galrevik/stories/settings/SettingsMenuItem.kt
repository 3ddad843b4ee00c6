/*
 * Defines one immutable row of the settings list, which can be built only through the two
 * factories. fromType takes the title and row kind from a fixed Type and sets no icon (0).
 * fromActionType makes a MORE_ITEM from an ActionType's text and icon. Every row sends its clicks
 * to the ClickHandler it was given.
 */
package com.galrevik.stories.settings

import actions.ActionType
import com.galrevik.stories.R

/**
 * A row of the More screen: either an overflow action of the bottom menu (MORE_ITEM with the
 * action's label and icon) or one of the fixed Types, in enum order.
 */
class SettingsMenuItem private constructor(
    private val type: SettingsItem.ItemType,
    private val title: Int,
    private val icon: Int,
    private val handler: ClickHandler
) : SettingsItem {

    /**
     * These are the fixed rows with their titles and row kinds; LOGOUT is the only RED_ITEM.
     */
    enum class Type(val title: Int, val itemType: SettingsItem.ItemType) {
        TERMS_OF_SERVICE(R.string.settings_terms_of_service, SettingsItem.ItemType.ITEM),
        PRIVACY_NOTICE(R.string.settings_privacy_notice, SettingsItem.ItemType.ITEM),
        FAQ(R.string.settings_faq, SettingsItem.ItemType.ITEM),
        PASSCODE_RESET(R.string.settings_passcode_reset, SettingsItem.ItemType.ITEM),
        CONTACT_US(R.string.contact_us, SettingsItem.ItemType.ITEM),
        PRIVACY_SETTINGS(R.string.privacy_settings_title, SettingsItem.ItemType.ITEM),
        LOGOUT(R.string.settings_logout, SettingsItem.ItemType.RED_ITEM)
    }

    interface ClickHandler {
        fun onClick()
    }

    override fun itemType() = type

    override fun titleResId() = title

    override fun iconResId() = icon

    /**
     * Each call wraps the handler in a new ClickAction, so the result is never null even though
     * the interface allows null.
     */
    override fun clickAction() = SettingsItem.ClickAction { handler.onClick() }

    companion object {
        @JvmStatic
        fun fromType(type: Type, handler: ClickHandler) = SettingsMenuItem(type.itemType, type.title, 0, handler)

        @JvmStatic
        fun fromActionType(action: ActionType, handler: ClickHandler) =
            SettingsMenuItem(SettingsItem.ItemType.MORE_ITEM, action.text, action.icon, handler)
    }
}
