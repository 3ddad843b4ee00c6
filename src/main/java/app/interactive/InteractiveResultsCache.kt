/*
 * Keeps a map from interactive id to its type, saved reaction and the stories whose conditions
 * reference it, and uses it to mark stories open or closed. refreshResults merges new story
 * conditions into a copy of the state, loads saved reactions from one of three preference stores
 * by type, publishes the map and re-evaluates every story. applyResultsForStory and
 * updateStoryState read only a deep copy of the state and write their results onto the story and
 * condition objects. Until refreshResults has filled the map, every condition evaluates as unmet.
 */
package app.interactive

import android.content.Context
import app.prefs.PreferenceStore
import app.story.model.StoryGroupItem
import app.story.model.StoryItem
import app.ui.common.ResultsState

/**
 * Verilen etkileşimli öğe kimliklerine ait sonuçları tutarak
 * uygun storyleri açmak veya kapatmak için önbellekleme işlemlerini yürüten sınıftır.
 */
class InteractiveResultsCache(context: Context) {

    /**
     * Verilen etkileşimli öğelerin Kimliklerine etkisi olan story nesnelerini ve sonuçlarını içinde tutan nesnedir.
     */
    private var resultsState = ResultsState(mutableMapOf())

    /**
     * Each store is created on first read and is keyed by interactive id.
     */
    private val pollStore by lazy { PreferenceStore(context, "stryly-poll-results") }
    private val quizStore by lazy { PreferenceStore(context, "stryly-quiz-results") }
    private val imageQuizStore by lazy { PreferenceStore(context, "stryly-image-quiz-results") }

    /**
     * Verilen etkileşimli öğelerin ID'lerine etkisi olan story'lerini bularak cache'lenmiş değerlerin referansları olarak hatırlar.
     *
     * @param storyGroups: koşullu story'leri içeren [StoryGroupItem] nesneleri
     */
    fun refreshResults(storyGroups: List<StoryGroupItem>?) {

        // güncel state oku
        var nextResultsMap: MutableMap<String, ConditionalInteractive> = mutableMapOf()
        // Works on a deep copy, so the entries held in resultsState are not mutated while the map
        // is rebuilt.
        resultsState.read { conditionMap ->
            nextResultsMap = conditionMap.entries.associate { it.key to it.value.copy() }.toMutableMap()
        }

        // ekleyici - state güncelleme
        storyGroups?.forEach { storyGroup ->
            storyGroup.stories.forEach { story ->
                story.conditions?.forEach { conditions ->
                    conditions.forEach { condition ->
                        if (!nextResultsMap.containsKey(condition.interactiveId)) {
                            // A new id gets an entry with no reaction yet.
                            nextResultsMap[condition.interactiveId] =
                                ConditionalInteractive(condition.interactiveType, null, mutableSetOf())
                        }
                        // affectedStories is a set of data-class indices, so refreshing the same
                        // groups twice adds no duplicates.
                        nextResultsMap[condition.interactiveId]?.affectedStories?.add(
                            StoryIndex(
                                storyGroup.groupId,
                                story.storyId
                            )
                        )
                    }
                }
            }
        }

        // mevcut state güncelleme
        resultsState.replace(nextResultsMap)

        // localdeki sonuçlar
        nextResultsMap.forEach {
            // Types other than these three keep the reaction copied from the previous state.
            when (it.value.type) {
                "poll" -> {
                    // A saved true maps to 0 and false to 1; a missing or non-Boolean value clears
                    // the reaction.
                    it.value.reaction = when (pollStore.readValue(it.key) as? Boolean) {
                        true -> 0
                        false -> 1
                        null -> null
                    }
                }
                "quiz" -> {
                    it.value.reaction = quizStore.readValue(it.key) as? Int
                }
                "image_quiz" -> {
                    it.value.reaction = imageQuizStore.readValue(it.key) as? Int
                }
            }
        }

        // mevcut state update
        synchronized(resultsState) {
            resultsState.map = nextResultsMap
        }

        // Stories are re-evaluated only when some interactive exists; with an empty map their
        // flags stay as they were.
        if (resultsState.map.isNotEmpty()) {
            // kontrol ve update
            storyGroups?.forEach { group ->
                group.stories.forEach { story ->
                    updateStoryState(story)
                }
            }
        }
    }

    /**
     * Verilen etkileşimli öğeden etkilenen story'lerin açık veya kapalı olduğu bilgisini günceller.
     */
    fun applyResultsForStory(
        storyGroups: List<StoryGroupItem>,
        interactiveId: String?
    ) {
        var nextResultsMap: MutableMap<String, ConditionalInteractive> = mutableMapOf()
        resultsState.read { conditionMap ->
            nextResultsMap = conditionMap.entries.associate { it.key to it.value.copy() }.toMutableMap()
        }

        // A null or unknown id finds no entry, so no story is touched.
        val indices = nextResultsMap[interactiveId]?.affectedStories

        indices?.forEach { storyIndex ->
            val group = storyGroups.find { storyIndex.groupId == it.groupId }
            // Indices whose group or story is not in storyGroups are skipped.
            val story = group?.stories?.find { it.storyId == storyIndex.storyId }

            story?.let {
                updateStoryState(it)
            }
        }
    }

    /**
     * Mevcut story'nin açık veya kapalı olduğu bilgisini günceller.
     */
    fun updateStoryState(
        story: StoryItem?
    ): Boolean {
        if (story == null) return false

        var nextResultsMap: MutableMap<String, ConditionalInteractive> = mutableMapOf()
        resultsState.read { conditionMap ->
            nextResultsMap = conditionMap.entries.associate { it.key to it.value.copy() }.toMutableMap()
        }

        // Conditions are groups joined by AND, each group met if any member matches: with [[A=0,
        // B=1], [C=2]] and reactions A=0, C unset, the story fails on the second group. A story
        // with null conditions stays true.
        story.isSatisfied = true
        story.conditions?.forEach { mutex ->

            mutex.forEach { condition ->
                val reaction = nextResultsMap[condition.interactiveId]?.reaction
                // Every condition is recomputed, so its flag drops to false when the reaction is
                // missing or differs from the rule value.
                condition.isSatisfied =
                    if (reaction != null && condition.rule.value == reaction) {
                        true
                    } else {
                        false
                    }

            }
            // An empty group also closes the story.
            if (!(mutex.isNotEmpty() && mutex.any { it.isSatisfied })) {
                story.isSatisfied = false
            }
        }
        return story.isSatisfied
    }

}
