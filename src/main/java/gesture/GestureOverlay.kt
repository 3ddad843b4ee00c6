package gesture

import app.story.model.StoryItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class GestureOverlay {

    private var touchHandler: ApiLevel? = null
    private lateinit var actionHandler: ActionHandler
    /**
     * All five callbacks are lateinit, so each must be assigned before the touch handler fires an
     * event; reading an unset one throws UninitializedPropertyAccessException.
     */
    lateinit var onOverlayVisibilityChange: (isVisible: Boolean) -> Unit
    lateinit var onPause: () -> Unit
    lateinit var onResume: () -> Unit
    lateinit var onClick: () -> Unit
    lateinit var onSwipeHorizontal: () -> Unit

    private val touchCoordinates = Pair(0, 0)

    /**
     * Assigning a non-null item wires up a new touch handler through LateObservable; assigning
     * null leaves the current handler in place.
     */
    internal var peltedorItem: StoryItem? by LateObservable<StoryItem>(null)

    private inner class DefaultActionHandler : ActionHandler() {
        override fun onClick(clickCoordinates: Pair<Float, Float>) {
            this@GestureOverlay.onClick()
        }

        // Double clicks reach the same onClick callback as single clicks, and the coordinates are
        // not used.
        override fun onDoubleClick(clickCoordinates: Pair<Float, Float>) {
            this@GestureOverlay.onClick()
        }
    }

    inner class LateObservable<T> (initialValue: T?) : ObservableProperty<T?>(initialValue){
        override fun afterChange(
            property: KProperty<*>,
            oldValue: T?,
            newValue: T?
        ) {
            // Only non-null values rebuild; each one creates a fresh action handler and ApiLevel
            // and replaces touchHandler.
            newValue?.let {
                actionHandler = DefaultActionHandler()

                val touch = ApiLevel()

                with(touch) {
                    this.onClick = actionHandler::onClick
                    this.onDoubleClick = actionHandler::onDoubleClick

                    // Only LEFT and RIGHT swipes reach onSwipeHorizontal; other directions and the
                    // three trailing arguments are ignored.
                    this.onSwipe = { swipeDirection, _, _, _ ->
                        if (swipeDirection == ApiLevel.SwipeDirection.LEFT
                            || swipeDirection == ApiLevel.SwipeDirection.RIGHT
                        ) {
                            onSwipeHorizontal()

                        }
                    }

                    // A long press pauses and hides the overlay, and the touch-up callback below
                    // resumes and shows it again, so the two form a hold-to-pause pair.
                    this.onLongPress = {
                        onPause()
                        onOverlayVisibilityChange(false)
                    }

                    this.onTouchUp = {
                        onResume()
                        onOverlayVisibilityChange(true)
                    }
                }

                touchHandler = touch
            }
        }
    }

    private abstract inner class ActionHandler {
        abstract fun onClick(clickCoordinates: Pair<Float, Float>)
        abstract fun onDoubleClick(clickCoordinates: Pair<Float, Float>)
    }

    // Drops pending touch callbacks and detaches the listeners
    fun release() {
        // Does nothing until an item has been set, because touchHandler stays null until then.
        touchHandler?.apply {
            handler().removeCallbacksAndMessages(null)
            gestureListener = null
            touchCallback = null
        }
    }
}
