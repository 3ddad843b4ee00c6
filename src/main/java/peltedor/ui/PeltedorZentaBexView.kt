/*
 * These are the nested observers, predicates and callbacks of a story presenter. When
 * GroupItemObserver is the group item's delegate, each assignment does several things in order. It
 * records the visible items in pendingGroupItems and strips hidden ones from the list. It then
 * hands the group to footer, header and layer container and calls syncCurrentIndex(0). When an
 * index is assigned, SelectedIndexObserver resolves it to an item, and ItemChangeObserver rebinds
 * the story when that item instance changes. Wishlist callbacks log analytics with a products JSON
 * array before forwarding results. The view factory builds a layer container and wires its events
 * to helpers.
 */
package peltedor.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.story.model.PeltedorGroupItem
import app.story.model.PeltedorItem
import app.ui.common.safeGet
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult
import com.fentavio.peltedor.zentabex.layer.LayerContainerView
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import peltedor.analytics.AnalyticsEvent
import app.layer.ProductItemSetter

/**
 * The nested helpers receive the enclosing instance as presenter and act through its views,
 * tracker and config.
 */
internal class PeltedorZentaBexView {

    // Sets aside the non-hidden items before handing the group to the views.
    private class GroupItemObserver(presenter: PeltedorZentaBexView) :
        ObservableProperty<PeltedorGroupItem?>(null) {
        private val presenter: PeltedorZentaBexView = presenter

        override fun afterChange(
            property: KProperty<*>,
            oldValue: PeltedorGroupItem?,
            newValue: PeltedorGroupItem?
        ) {
            val presenter = this.presenter
            // This reads the presenter's group item, not newValue. Keys are positions in the list
            // before hidden items are removed, so [a, hidden b, c] stores a at 0 and c at 2.
            presenter.peltedorGroupItem?.storyItems
                ?.forEachIndexed { index, peltedorItem ->
                    if (peltedorItem.isHidden.not()) {
                        presenter.pendingGroupItems[index] = peltedorItem
                    }
                }
            // The predicate is true for non-hidden items, so this keeps exactly the items stored
            // above. Only non-hidden items stay in the list the views receive.
            presenter.peltedorGroupItem?.storyItems?.retainAll(VisibleItemPredicate)
            // Views receive the filtered list, so their indexes count only visible items. After
            // [a, b, c] becomes [a, c], c is at view index 1 but pending key 2.
            presenter.footerView.story = presenter.peltedorGroupItem
            presenter.layerContainer.setupGroupItem(presenter.peltedorGroupItem)
            presenter.headerView.storyGroup = presenter.peltedorGroupItem
            // Selection restarts at the first visible item on every assignment, even when the same
            // group is assigned again.
            presenter.syncCurrentIndex(0)
        }
    }


    private class ItemChangeObserver(private val presenter: PeltedorZentaBexView) : ObservableProperty<PeltedorItem?>(null) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: PeltedorItem?,
            newValue: PeltedorItem?
        ) {
            // Comparison is by identity, so reassigning the same object, or null over null, does
            // not rebind.
            if (oldValue !== newValue) {
                presenter.bindStoryItem()
            }
        }
    }

    // Accepts the new index only when it points to an existing story item.
    private class SelectedIndexObserver(presenter: PeltedorZentaBexView) :
        ObservableProperty<Int?>(null) {
        private val presenter: PeltedorZentaBexView = presenter

        /**
         * All work happens here, before the value is stored. Returning false makes the delegate
         * keep the old index.
         */
        override fun beforeChange(
            property: KProperty<*>,
            oldValue: Int?,
            newValue: Int?
        ): Boolean {
            if (newValue != null) {
                // With no group or list the limit is Int.MIN_VALUE, so every index fails.
                // Otherwise the limit is the size, so with 3 items any value up to 3 reaches the
                // lookup, which makes the final choice.
                val maxIndex = presenter.peltedorGroupItem?.storyItems?.size ?: Int.MIN_VALUE
                if (newValue <= maxIndex) {
                    presenter.peltedorGroupItem?.storyItems?.safeGet(newValue)?.let {
                        // The found item becomes the group's current item and is then copied into
                        // the presenter's peltedorItem.
                        presenter.peltedorGroupItem?.currentPeltedorItem =
                            presenter.peltedorGroupItem?.storyItems?.safeGet(newValue)
                        presenter.peltedorItem = presenter.peltedorGroupItem?.currentPeltedorItem
                        presenter.footerView.storyIndex = newValue
                        presenter.headerView.storyIndex = newValue
                        // Passes the cart's item count, or null when the cart or its item list is
                        // null.
                        presenter.updateCartView(presenter.cart?.items?.size)
                        return true
                    }
                }
            }
            // A null index, a missing group or a failed lookup clears both index displays before
            // the change is rejected.
            presenter.footerView.storyIndex = null
            presenter.headerView.storyIndex = null
            return false
        }
    }

    /**
     * Returns true for non-hidden items. Used with retainAll, so it keeps those items.
     */
    private object VisibleItemPredicate : Function1<PeltedorItem, Boolean> {
        override fun invoke(item: PeltedorItem): Boolean {
            return item.isHidden.not()
        }

    }

    /**
     * This applies the same test as VisibleItemPredicate: it returns true when the item is not
     * hidden.
     */
    private object UnhiddenItemPredicate : Function1<PeltedorItem, Boolean> {
        override fun invoke(item: PeltedorItem): Boolean {
            return item.isHidden.not()
        }

    }

    /**
     * Adds exactly one object to the array, built from the first product only. A null or empty
     * list yields an empty object.
     */
    private class ProductListSerializer(private val list: List<STRProductItem>?, private val presenter: PeltedorZentaBexView) :
        Function1<JsonArrayBuilder, Unit> {
        override fun invoke(jsonArraySerializer: JsonArrayBuilder) {
            jsonArraySerializer.add(
                buildJsonObject {
                    list?.firstOrNull()?.serialize(
                        this,
                        presenter.config.language,
                        presenter.config.getCountry()
                    )
                }
            )
        }
    }

    /**
     * Logs WishlistFailed with a products array holding one object for the product, which is empty
     * when the product is null. It then passes the result to the optional callback.
     */
    private class WishlistFailedCallback(private val presenter: PeltedorZentaBexView, private val callback: ((STRWishlistEventResult) -> Unit)?,
                                         private val item: STRProductItem?) :
        Function1<STRWishlistEventResult, Unit> {
        override fun invoke(wishlistEventResult: STRWishlistEventResult) {
            presenter.peltedorTracker.trackEvent(
                AnalyticsEvent.WishlistFailed,
                presenter.peltedorGroupItem,
                presenter.peltedorItem,
                jsonSerializer =
                buildJsonObject {
                    putJsonArray(
                        "products",
                        ProductItemSerializer(item, presenter)
                    )
                }
            )
            callback?.invoke(wishlistEventResult)
        }
    }


    /**
     * Handles a finished wishlist change: it logs the change, optionally updates the current
     * layer, then forwards the result.
     */
    private class WishlistEventCallback(
        private val event: PeltedorEvent,
        private val presenter: PeltedorZentaBexView,
        private val shouldUpdateLayers: Boolean,
        private val callback: ((STRProductItem?) -> Unit)?,
        private val item: STRProductItem
    ) : Function1<STRProductItem?, Unit> {
        override fun invoke(item: STRProductItem?) {
            presenter.peltedorTracker.trackEvent(
                if (event == PeltedorEvent.StoryWishlistAdded) {
                    AnalyticsEvent.WishlistAdded
                } else {
                    AnalyticsEvent.WishlistRemoved
                },
                presenter.peltedorGroupItem,
                presenter.peltedorItem,
                jsonSerializer =
                buildJsonObject {
                    // The payload uses the product given at construction. The layer update and
                    // callback below use the possibly null product passed to invoke.
                    putJsonArray(
                        "products",
                        ProductJsonBuilder(
                            this@WishlistEventCallback.item,
                            presenter
                        )
                    )
                }
            )
            // Only the layer at the container's current index changes; nothing happens when that
            // layer or its buffer is missing.
            if (shouldUpdateLayers) {
                presenter.layerContainer.let {
                    it[it.peltedorCurrentIndex]?.layerBuffer?.withLayerMap(
                        ProductItemSetter(item)
                    )
                }
            }
            callback?.invoke(item)
        }
    }

    private object MainHandlerProvider : Function0<Handler> {
        /**
         * Each call creates a new Handler on the main looper, so anything posted to it runs on the
         * UI thread.
         */
        override fun invoke(): Handler {
            return Handler(Looper.getMainLooper())
        }

    }

    private class StoryViewFactory(
        private val context: Context,
        private val presenter: PeltedorZentaBexView
    ) : Function0<LayerContainerView> {
        /**
         * Each call builds a new layer container from the presenter's config and dependencies.
         * Most of its event hooks get helpers constructed with the presenter.
         */
        override fun invoke(): LayerContainerView {
            return LayerContainerView(
                context,
                presenter.config,
                presenter.dependencies
            ).also { view ->
                view.onDismissed = DismissAction(presenter)
                view.onUserTouchEvent = TouchEventHandler(presenter)
                view.onPause = PauseReference2(presenter)
                view.onResume = ResumeReference(presenter)
                view.onCurrentIndexChanged = SelectionIndexHandler(presenter)
                view.onUserActionClicked = LayerItemRouter(presenter)
                view.onUserReaction = UserReactionListener(presenter)
                // Playback pauses while the user interacts with a layer and resumes when the
                // interaction ends.
                view.onUserInteractionStarted = PauseFunction(presenter)
                view.onUserInteractionEnded = ResumeFunction(presenter)
                view.onMetadataPartsReady = EmptyPartsCallback
                view.onAllLayersAdded = DurationUpdateHandler(presenter)
                view.onAllLayersLoaded = LoadingHideAction(presenter)
                view.onLayerLoadFail = RefreshAction(presenter)
                view.onNextClick = BooleanNoOpAction
                // Buffering start and end go to no-op objects, so buffering changes trigger no
                // presenter action.
                view.onBufferStart = BufferStartCallback
                view.onBufferEnd = BufferEndCallback
                view.onSessionTimeUpdated = SessionTimeUpdatedFunction(presenter)
                view.onCompleted = ItemCompletedRef(presenter)
                view.onLayerLoadBegin = LoadingViewAction(presenter)
                view.onProductsRequested = ProductsRequestedCallback(presenter)
                view.onWishlistUpdate = ProductEventHandler(presenter)
            }
        }
    }
}
