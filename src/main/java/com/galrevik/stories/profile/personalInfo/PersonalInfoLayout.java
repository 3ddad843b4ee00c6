package com.galrevik.stories.profile.personalInfo;

import org.jetbrains.annotations.NotNull;

import res.ResLayout;

import peltevan.a_2;
import peltevan.b_2;

/**
 * Each constant pairs a personal info row kind with the layout resource inflated for it.
 */
public enum PersonalInfoLayout {
    TITLE(ResLayout.personal_info_title_item),
    ITEM(ResLayout.personal_info_item);

    /**
     * Computed once from values() when the enum class is initialised.
     */
    private static final a_2 entries = b_2.a(values());

    private final int layout;

    PersonalInfoLayout(int layout) {
        this.layout = layout;
    }

    @NotNull
    public static a_2 getEntries() {
        return entries;
    }

    public final int getLayout() {
        return this.layout;
    }
}
