package ui;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Activity-scoped overlay over MainActivity's screens (e.g. while a redeem or upload runs). */
public class PrizeDrawUploadViewModel extends ViewModel {
    private final MutableLiveData<StoryLayer> overlay = new MutableLiveData<>();

    public LiveData<StoryLayer> getOverlay() {
        return overlay;
    }

    public void showOverlay(boolean visible, @LayoutRes int layoutId) {
        overlay.postValue(new StoryLayer(visible, layoutId));
    }
}
