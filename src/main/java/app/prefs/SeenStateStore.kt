/*
 * Seeds default seen flags for pinned story items, keying each by group id, story id and an
 * optional group suffix.
 */
package app.prefs

import android.content.Context
import app.story.model.StoryGroupItem

/**
 * Data store to keep seen state of [StoryGroupItem] and its story items.
 */
internal class SeenStateStore(
    context: Context,
    statusKey: String = "stryly-seen-state",
) : PreferenceStore(context, statusKey) {
    internal fun initSeenDefaults(groupItems: List<StoryGroupItem>?) {
        groupItems?.forEach { groupItem ->
            val suffix = groupItem.suffixLazy.value?.let { "_$it" }
            groupItem.storyItems.forEach { storyItem ->
                val key = "${groupItem.id}_${storyItem.id}".let { key ->
                    suffix?.let { "$key$it" } ?: key
                }
                if (storyItem.pinned) {
                    // Only absent keys get true, so stored values are never overwritten.
                    if (!preferences.contains(key)) {
                        writeValue(key, true)
                    }
                }
            }
        }
    }

}
