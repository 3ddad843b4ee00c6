/*
 * Defines the rows of the profile history menu in declaration order. Each row has a title string,
 * an optional icon, a row kind and a navigation destination. TITLE rows are headers with
 * destination 0, and ITEM rows carry the id of the screen they open. No entry sets an icon, so
 * getIcon returns null for every row.
 */
package com.galrevik.stories.profile;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galrevik.stories.R;

/**
 * Rows of the profile history menu: titles, and items that open their destination.
 */
public enum HistoryItem {
    /**
     * A destination of 0 marks a header that does not navigate, so only ITEM rows should be passed
     * to navigation.
     */
    HISTORY_TITLE(R.string.history_title, null, ProfileItemType.TITLE, 0),
    RECEIPTS(R.string.my_receipts_title, null, ProfileItemType.ITEM, R.id.my_receipts_fragment),
    PINCODES(R.string.myPincodesTitle, null, ProfileItemType.ITEM, R.id.my_pincodes_fragment),
    QUESTS_TITLE(R.string.quests_title, null, ProfileItemType.TITLE, 0),
    QUESTS_EXPLORE(R.string.allQuestsTitle, null, ProfileItemType.ITEM, R.id.quests_fragment);

    @StringRes
    private final int title;
    @DrawableRes
    private final Integer icon;
    private final ProfileItemType viewType;
    @IdRes
    private final int destination;

    HistoryItem(int title, Integer icon, ProfileItemType viewType, int destination) {
        this.title = title;
        this.icon = icon;
        this.viewType = viewType;
        this.destination = destination;
    }

    public int getTitle() {
        return title;
    }

    @Nullable
    public Integer getIcon() {
        return icon;
    }

    public ProfileItemType getViewType() {
        return viewType;
    }

    public int getDestination() {
        return destination;
    }
}
