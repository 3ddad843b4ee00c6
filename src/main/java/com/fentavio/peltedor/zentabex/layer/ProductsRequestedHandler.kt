/*
 * Passes a products request, with its group and story, on to the layer container's optional
 * callback.
 */
package com.fentavio.peltedor.zentabex.layer

import app.story.model.PeltedorGroupItem
import app.story.model.StoryItem

import kotlin.jvm.functions.Function2

internal class ProductsRequestedHandler(private val layerView: LayerContainerView) : Function2<PeltedorGroupItem?, StoryItem?, Unit> {

    override fun invoke(groupItem: PeltedorGroupItem?, storyItem: StoryItem?) {
        // When no callback is set, the request is dropped without any effect.
        layerView.onProductsRequested?.invoke(groupItem, storyItem)
    }
}
