/*
 * Function object that delegates to reelsDataManager.updateStoryCondition and returns its Boolean
 * result unchanged.
 */
package app.peltedor

import app.story.model.PeltedorItem
import peltedor.data.ReelsDataManager

internal class UpdateStoryConditionReference(
    private val reelsDataManager: ReelsDataManager
) : (PeltedorItem) -> Boolean {

    override fun invoke(p1: PeltedorItem) = reelsDataManager.updateStoryCondition(p1)
}
