/*
 * Callback contract for a click on one history menu entry.
 */
package com.galrevik.stories.profile;

public interface ProfileItemListener {
    void onItemClick(HistoryItem item);
}
