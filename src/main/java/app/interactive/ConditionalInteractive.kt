/*
 * Holds an interactive's type, saved reaction and the stories it gates; copy() also rebuilds the
 * story index set, so copies share no set.
 */
package app.interactive

data class ConditionalInteractive(
    var type: String?,
    var reaction: Int?,
    val affectedStories: MutableSet<StoryIndex>
) {
    fun copy(): ConditionalInteractive {
        return ConditionalInteractive(
            type = this.type,
            reaction = this.reaction,
            affectedStories = this.affectedStories.map { afStory ->
                StoryIndex(afStory.groupId, afStory.storyId)
            }.toMutableSet()
        )
    }
}
