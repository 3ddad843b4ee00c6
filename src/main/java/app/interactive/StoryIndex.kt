/*
 * Identifies one story by group and story id together.
 */
package app.interactive

data class StoryIndex(
    val groupId: String,
    val storyId: String
)
