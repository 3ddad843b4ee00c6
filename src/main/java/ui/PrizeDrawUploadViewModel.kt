package ui

import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped overlay (loading or redeem screen) that fragments show over the main activity.
 * MainActivity observes getOverlay and inflates layoutId while visible.
 */
class PrizeDrawUploadViewModel : ViewModel() {
    private val overlay = MutableLiveData<StoryLayer>()

    fun getOverlay(): LiveData<StoryLayer> = overlay

    fun setOverlayState(visible: Boolean, @LayoutRes layoutId: Int = 0) {
        overlay.value = StoryLayer(visible, layoutId)
    }
}
