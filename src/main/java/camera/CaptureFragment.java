package camera;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import app.camera.fragments.BaseCameraFragment;

import com.galrevik.stories.R;

import java.util.List;

import media.CaptureResult;

import permission.PermissionRequest;

/**
 * A camera screen that makes an image (a photo, a library pick, a generated image) instead of
 * analysing frames. Its host binds the capture use case it offers (none when it holds null) and
 * calls onShutter when the shutter is pressed; the image it publishes in getResultLiveData is
 * handed to the share preview.
 */
public abstract class CaptureFragment extends BaseCameraFragment {

    private final MutableLiveData<CaptureResult> resultLiveData = new MutableLiveData<>();

    /** The camera use case to bind for this screen; its value is null when the camera takes no image. */
    public abstract LiveData getUseCase();

    public abstract void onShutter();

    /** True for the screen that picks from the gallery. */
    public boolean isGallery() {
        return false;
    }

    protected abstract List<PermissionRequest> getPermissions();

    @Override
    protected List<PermissionRequest> getRequiredPermissions() {
        return getPermissions();
    }

    public MutableLiveData<CaptureResult> getResultLiveData() {
        return resultLiveData;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultLiveData.observe(getViewLifecycleOwner(), result -> {
            if (result == null) {
                return;
            }
            resultLiveData.setValue(null);
            Bundle arguments = new Bundle();
            arguments.putParcelable("image", result);
            NavHostFragment.findNavController(this).navigate(R.id.preview_fragment, arguments);
        });
    }
}
