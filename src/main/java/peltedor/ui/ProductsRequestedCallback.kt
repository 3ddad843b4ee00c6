/*
 * Forwards a product request for a group and item to the presenter's onProductsRequested handler.
 * Nothing happens when that handler is null.
 */
package peltedor.ui

import app.story.model.PeltedorGroupItem
import app.story.model.PeltedorItem

internal class ProductsRequestedCallback(private val presenter: PeltedorZentaBexView) : Function2<PeltedorGroupItem?, PeltedorItem?, Unit> {
    override fun invoke(
        storyGroupItem: PeltedorGroupItem?,
        storyItem: PeltedorItem?
    ) {
        presenter.onProductsRequested?.invoke(storyGroupItem, storyItem)
    }
}
