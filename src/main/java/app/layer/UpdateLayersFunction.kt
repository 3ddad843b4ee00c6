/*
 * Rebuilds a host's layer views from a new list of layer items. It first asks the host's layer
 * buffer to drop the view of each old layer, and restarts the host's pending asset and data
 * counters while the host is loading. It then walks the new layers in order and picks a view class
 * by the type of each layer's content. Each view is registered with the host, given listeners
 * built around the host, and then bound to its layer item. All shared state lives on the host,
 * which supplies the context, config, localization manager, group and item objects.
 */
package app.layer

import android.content.Context
import androidx.core.view.children
import app.story.model.ButtonLayerContent
import app.story.model.CarouselLayerContent
import app.story.model.ChatLayerContent
import app.story.model.ContentLayerContent
import app.story.model.GifLayerContent
import app.story.model.ImageLayerContent
import app.story.model.InteractiveLayerContent
import app.story.model.LayerItem
import app.story.model.NativeLayerContent
import app.story.model.PollLayerContent
import app.story.model.ProductLayerContent
import app.story.model.QuizLayerContent
import app.story.model.ShoppableLayerContent
import app.story.model.StickerLayerContent
import app.story.model.PeltedorAdLayer
import app.story.model.TextLayerContent
import app.story.model.ZentaBexLayerContent
import app.story.model.VideoLayerContent
import app.story.ui.AdLayerView
import app.story.ui.CarouselLayerView
import app.story.ui.ChatLayerView
import app.story.ui.ButtonLayerView
import app.story.ui.ContentLayerView
import app.story.ui.GifLayerView
import app.story.ui.ImageLayerView
import app.story.ui.InteractiveLayerView
import app.story.ui.ItemData
import app.story.ui.MediaLayer
import app.story.ui.NonToggleLayerView
import app.story.ui.PollLayerView
import app.story.ui.ProductLayerView
import app.story.ui.QuizLayerView
import app.story.ui.StoryItem
import bd.LayerItemData
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements the two-list function type directly, so an instance can be passed wherever such a
 * callback is expected; the arguments are new layers first and old layers second, and the only
 * state held is the host.
 */
internal class UpdateLayersFunction(private val host: StoryLayerHost) : (List<LayerItem>, List<LayerItem>) -> Unit {

    /**
     * Every old layer's view is removed before any new view is built; if layerBuffer is null, the
     * safe call skips removal and the new views are still created.
     */
    override fun invoke(newLayers: List<LayerItem>, oldLayers: List<LayerItem>) {
        // Remove the views of the previous layers
        oldLayers.forEach { oldLayer ->
            host.layerBuffer?.withLayerMap(
                action = RemoveLayerView(oldLayer, host),
            )
        }

        // The counters are only replaced while the host is loading: each gets a new AtomicInteger
        // equal to the number of new layers, so with three layers both start at 3. Outside
        // loading, the previous counter objects and their values stay in place.
        if (host.isLoading) {
            host.pendingAssetCount = AtomicInteger(newLayers.size)
            host.pendingDataCount = AtomicInteger(newLayers.size)
        }

        // The state is read at the top of every iteration; with four layers, if currentState has
        // become LoadFailed by the time the third is reached, that iteration clears the views and
        // leaves the loop, so neither the third nor the fourth layer gets a view.
        for (layer in newLayers) {
            // Stop creating layer views once loading has failed
            if (host.currentState == StoryLayerHost.LoadState.LoadFailed) {
                // If layerBuffer is null nothing is cleared, but the break still ends the loop.
                host.layerBuffer?.withLayerMap(ClearLayerViews)
                break
            }

            // Branches are tested top to bottom against the content's runtime type, so a content
            // object matching several is handled only by the first; content matching none gets no
            // view and raises no error. Only the sticker, image, ZentaBex, video, gif and button
            // branches attach a load-failure handler.
            when (layer.content) {
                is InteractiveLayerContent -> {
                    // In every branch the view is registered and its listeners are attached inside
                    // apply, and bindLayerItem is chained after apply returns, so binding always
                    // runs on a view that already has its listeners; moving the bind earlier would
                    // let it start before they exist.
                    InteractiveLayerView(host.context, host.config, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnUserActionClicked(
                                ForwardItemClick(host)
                            )

                            setOnUserReaction(
                                ForwardReactionAlt(host)
                            )

                            setOnLayerLoad(
                                ReloadC3Item(host, this)
                            )
                        }.bindLayerItem(layer)
                }

                is NativeLayerContent -> {
                    // The native view is built without a localization manager; its click, reaction
                    // and load listeners are separate handler objects, and the load handler also
                    // receives the view itself.
                    NativeLayerView(host.context, host.config)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnUserActionClicked(
                                ForwardItemClickThird(host)
                            )

                            setOnUserReaction(
                                UserReactionForwarder22(host)
                            )

                            setOnLayerLoad(
                                LoadFrameAction(host, this)
                            )
                        }.bindLayerItem(layer)
                }

                is ContentLayerContent -> {
                    // peltedorGroupItem is passed even when it is null here, unlike the poll and
                    // video branches.
                    ContentLayerView(host.context, host.config, host.peltedorGroupItem)
                        .apply {
                            // Only a load listener is attached here; this view gets no reaction,
                            // click or failure listener.
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                StoryRefreshAction2(host, this)
                            )
                        }.bindLayerItem(layer)
                }

                is StickerLayerContent -> {
                    // Sticker content is shown in a MediaLayer; its load handler gets the view,
                    // while the failure and reaction handlers get only the host.
                    MediaLayer(host.context, host.config)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                LoadMediaAction(host, this)
                            )

                            setOnLayerLoadFail(
                                LoadFailureHandler(host)
                            )

                            setOnUserReaction(
                                UserReactionForwarder(host)
                            )
                        }.bindLayerItem(layer)
                }

                is ImageLayerContent -> {
                    // Besides context and config, the image view receives the group item and the
                    // localization manager; readiness is reported separately from the load
                    // listener through setOnImageReady.
                    ImageLayerView(host.context, host.config, host.peltedorGroupItem, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                ImageLayerLoadHandler(host, this)
                            )

                            setOnImageReady {
                                // Readiness goes straight to host.onLayerLoaded with null as the
                                // second argument, where the video branch passes its reported
                                // duration, and true as the third.
                                host.onLayerLoaded(this, null, true)
                            }

                            setOnLayerLoadFail(
                                NotifyLoadFailed(host)
                            )

                            setOnUserActionClicked(
                                ForwardClickListener(host)
                            )

                            setOnUserReaction(
                                ForwardReactionSecond(host)
                            )

                            // The item is set while still inside apply, so it is in place before
                            // bindLayerItem runs.
                            setPeltedorItem(host.peltedorItem)
                        }.bindLayerItem(layer)
                }

                is ProductLayerContent -> {
                    ProductLayerView(host.context, host.config, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            // Reactions are relayed with all five arguments unchanged; when
                            // host.onUserReaction is null, the safe call drops the event and this
                            // lambda never invokes the callback argument.
                            setOnUserReaction { reactionEvent, storyComponent, storyData, scope, callback ->
                                host.onUserReaction?.onUserReaction(
                                    reactionEvent,
                                    storyComponent,
                                    storyData,
                                    scope,
                                    callback
                                )
                            }

                            // On load the host places this view itself through placeLayerView,
                            // with no separate handler object.
                            setOnLayerLoad {
                                host.placeLayerView(this)
                            }
                        }.bindLayerItem(layer)
                }

                is TextLayerContent -> {
                    // Text content is rendered by a StoryItem view, with a load handler that
                    // receives the view and a reaction handler that receives only the host.
                    StoryItem(host.context, host.config, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                StoryRefreshAction(host, this)
                            )

                            setOnUserReaction(
                                UserReactionBridge(host)
                            )
                        }.bindLayerItem(layer)
                }

                is PollLayerContent -> {
                    // A poll needs the owning group's id. If peltedorGroupItem is null, this layer
                    // gets no view and is not registered.
                    host.peltedorGroupItem?.let { ownerGroup ->
                        PollLayerView(
                            host.context,
                            host.peltedorItem,
                            ownerGroup.id,
                            host.config,
                            host.localizationManager
                        ).apply {
                            // The poll view is constructed with the item and only the group's id,
                            // whereas the video branch receives the whole group object.
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                ReloadS2Item(host, this)
                            )

                            setOnUserReaction(
                                UserReactionForwarder3(host)
                            )
                        }.bindLayerItem(layer)
                    }
                }

                is CarouselLayerContent -> {
                    CarouselLayerView(host.context, host.config, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                LoadTextAction(host, this)
                            )

                            setOnUserReaction(
                                CarouselUserReactionForwarder(host)
                            )

                            // Interaction start and end go to the host's optional callbacks; when
                            // either is null, the safe call turns the event into a no-op.
                            setOnUserInteractionStarted {
                                host.onUserInteractionStarted?.invoke()
                            }

                            setOnUserInteractionEnded {
                                host.onUserInteractionEnded?.invoke()
                            }
                        }.bindLayerItem(layer)
                }

                is ShoppableLayerContent -> {
                    // Shoppable content uses an ItemData view, whose item is set last inside
                    // apply, after all of its listeners.
                    ItemData(host.context, host.config)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                StoryRefreshAction3(host, this)
                            )

                            setOnUserReaction(
                                ShoppableUserReactionForwarder(host)
                            )

                            setOnUserInteractionStarted(
                                InteractionStartedForwarder(host)
                            )

                            setOnUserInteractionEnded {
                                host.onUserInteractionEnded?.invoke()
                            }

                            // A tap on any shoppable view resets the tap point of every ItemData
                            // among the host's direct children, including the tapped one; with two
                            // shoppable layers, tapping either resets both. Views nested below the
                            // direct children are not reached.
                            setOnUserTapPoint {
                                host.children
                                    .filterIsInstance<ItemData>()
                                    .forEach { it.resetTapPoint() }
                            }

                            setOnUserActionClicked(
                                ForwardLayerClick(host)
                            )

                            setPeltedorItem(host.peltedorItem)
                        }.bindLayerItem(layer)
                }

                is ZentaBexLayerContent -> {
                    // The ZentaBex flag is set before registration and before any listener is
                    // attached, so the view already carries it when the host registers it and when
                    // it is bound.
                    LayerItemData(host.context, host.config)
                        .apply {
                            this.setZentaBex(true)
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                LoadLayerAction(host, this)
                            )

                            setOnLayerLoadFail(
                                ZentaBexLoadFailureHandler(host)
                            )

                            // Reactions are relayed exactly as in the product branch.
                            setOnUserReaction { reactionEvent, storyComponent, storyData, scope, callback ->
                                host.onUserReaction?.onUserReaction(
                                    reactionEvent,
                                    storyComponent,
                                    storyData,
                                    scope,
                                    callback
                                )
                            }

                            setOnUserInteractionStarted {
                                host.onUserInteractionStarted?.invoke()
                            }

                            setOnUserInteractionEnded(
                                NotifyInteractionEnded(host)
                            )

                            setOnUserActionClicked(
                                ForwardItemClickAlt(host)
                            )

                            // Wishlist updates are forwarded through a handler built with the
                            // host; no other branch sets this listener.
                            setOnWishlistUpdate(
                                ForwardWishlistUpdate(host)
                            )
                        }.bindLayerItem(layer)
                }

                is ChatLayerContent -> {
                    // The chat view sets its reaction listener before its load listener; both
                    // handlers are constructed with the host, and the load handler also receives
                    // the view.
                    ChatLayerView(host.context, host.config, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnUserReaction(
                                ForwardReaction(host)
                            )

                            setOnLayerLoad(
                                ReloadItemAlt(host, this)
                            )
                        }.bindLayerItem(layer)
                }

                is QuizLayerContent -> {
                    QuizLayerView(host.context, host.config)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnUserInteractionStarted(
                                InteractionStartedRelay(host)
                            )

                            setOnUserInteractionEnded {
                                host.onUserInteractionEnded?.invoke()
                            }

                            // This is the same five-argument relay as in the product and ZentaBex
                            // branches.
                            setOnUserReaction { reactionEvent, storyComponent, storyData, scope, callback ->
                                host.onUserReaction?.onUserReaction(
                                    reactionEvent,
                                    storyComponent,
                                    storyData,
                                    scope,
                                    callback
                                )
                            }

                            setOnLayerLoad(
                                ReloadLayerItemOnce(host, this)
                            )

                            // Only the quiz branch sets a background-bitmap extractor, constructed
                            // with the host alone.
                            setOnExtractBackgroundBitmap(
                                BackgroundBitmapExtractor(host)
                            )
                        }.bindLayerItem(layer)
                }

                is VideoLayerContent -> {
                    // Video needs the owning group object. If peltedorGroupItem is null, this layer
                    // is skipped without a view.
                    host.peltedorGroupItem?.let { ownerGroup ->
                        NonToggleLayerView(host.context, host.peltedorItem, ownerGroup)
                            .apply {
                                host.registerLayer(layer, this)

                                setOnLayerLoad(
                                    HideVideoAction(host, this)
                                )

                                setOnLayerLoadFail(
                                    LoadFailureNotifier(host)
                                )

                                // The duration reported by the video view is passed to
                                // host.onLayerLoaded together with this view and true, while image
                                // readiness passes null in that position.
                                setOnVideoReady { duration ->
                                    host.onLayerLoaded(this, duration, true)
                                }

                                // Buffer end is relayed inline to the host's optional onBufferEnd,
                                // while buffer start and session time go through handler objects
                                // built with the host.
                                setOnBufferEnd {
                                    host.onBufferEnd?.invoke()
                                }

                                setOnBufferStart(
                                    NotifyBufferStart(host)
                                )

                                setOnSessionTimeUpdated(
                                    NotifySessionTime(host)
                                )
                            }.bindLayerItem(layer)
                    }
                }

                is PeltedorAdLayer -> {
                    // The ad view is built from the context alone, without config; its ad-ready
                    // handler receives the view as well as the host.
                    AdLayerView(host.context)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                ReloadLayerItem(host, this)
                            )

                            setOnAdReady(
                                SelectLayerIndex(host, this)
                            )

                            setOnUserActionClicked(
                                ForwardItemClickSecond(host)
                            )
                        }.bindLayerItem(layer)
                }

                is GifLayerContent -> {
                    // The gif view has both a load handler and an image-ready handler, each
                    // constructed with the host and the view.
                    GifLayerView(host.context, host.config, host.localizationManager)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoad(
                                ReloadS4Item(host, this)
                            )

                            setOnImageReady(
                                ShowContentAction(host, this)
                            )

                            setOnUserReaction(
                                UserReactionDispatcher(host)
                            )

                            setOnLayerLoadFail(
                                LoadFailureRelay(host)
                            )
                        }.bindLayerItem(layer)
                }

                is ButtonLayerContent -> {
                    ButtonLayerView(host.context, host.config)
                        .apply {
                            host.registerLayer(layer, this)

                            setOnLayerLoadFail(
                                NotifyLoadFailedState(host)
                            )

                            // The ready handler is built with named arguments and receives this
                            // view; like every other handler here, it is attached before the item
                            // is bound.
                            setOnImageReady(
                                ShowItemOnTop(
                                    host = host,
                                    layerView = this,
                                )
                            )

                            setOnUserReaction(
                                ForwardReactionThird(host)
                            )

                            setOnUserActionClicked(
                                UserActionClickedForwarder(host)
                            )

                            setOnLayerLoad(
                                ButtonLayerLoadHandler(host, this)
                            )
                        }.bindLayerItem(layer)
                }
            }
        }
    }
}
