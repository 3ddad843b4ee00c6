/*
 * Listener for quest changes: an updated quest, or a keyed action result.
 */
package com.galrevik.stories.quests;

import com.galrevik.stories.model.Quest;

import actions.ActionData;

public interface QuestCallback {
    void onQuestUpdated(Quest quest);

    void onQuestResult(String key, ActionData value);
}
