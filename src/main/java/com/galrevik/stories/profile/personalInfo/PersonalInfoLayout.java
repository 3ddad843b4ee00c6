/*
 * Maps each kind of personal-info list row to the layout resource it inflates, so an adapter can
 * choose a row's layout from its kind.
 */
package com.galrevik.stories.profile.personalInfo;

import org.jetbrains.annotations.NotNull;

import res.ResLayout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PersonalInfoLayout {
    TITLE(ResLayout.personal_info_title_item),
    ITEM(ResLayout.personal_info_item);

    /**
     * Built once from values() through the Kotlin enum-entries helper, so getEntries hands out the
     * same list on every call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final int layout;

    PersonalInfoLayout(int layout) {
        this.layout = layout;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getLayout() {
        return this.layout;
    }
}
