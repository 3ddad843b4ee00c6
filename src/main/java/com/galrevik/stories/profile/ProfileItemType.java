/*
 * Row kinds of the profile history menu, a title row or an ordinary entry row, each tied to the
 * layout resource used to inflate it.
 */
package com.galrevik.stories.profile;

import res.ResLayout;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProfileItemType {
    TITLE(ResLayout.itemProfileTitle),
    ITEM(ResLayout.itemProfile);

    private final static EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private final int layout;

    ProfileItemType(int layout) {
        this.layout = layout;
    }

    public final int getLayout (){
        return layout;
    }
}
