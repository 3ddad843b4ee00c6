/*
 * Two-argument function object that hands a group item and an item, in that order, to
 * reelsDataManager.updateStoryProducts and discards any result.
 */
package app.peltedor

import app.story.model.PeltedorGroupItem
import app.story.model.PeltedorItem
import peltedor.data.ReelsDataManager

internal class UpdateStoryProductsReference(
    private val reelsDataManager: ReelsDataManager
) : (PeltedorGroupItem, PeltedorItem) -> Unit {

    override fun invoke(p1: PeltedorGroupItem, p2: PeltedorItem) {
        reelsDataManager.updateStoryProducts(p1, p2)
    }
}
