/*
 * Base for camera fragments that fixes how the view is inflated and where the permission view
 * model comes from. Subclasses supply only a layout resource and the CameraAction values they
 * support. Each instance builds a log tag from its runtime class.
 */
package app.camera.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import permission.PermissionFragment;
import permission.PermissionViewModel;

/**
 * Base fragment for camera screens; subclasses supply the layout and the actions they support.
 */
public abstract class BaseCameraFragment extends PermissionFragment {

    protected final String logTag;
    public BaseCameraFragment() {
        // getClass() gives the concrete subclass, so a subclass named Foo logs as "[Foo]".
        logTag = "[" + this.getClass().getSimpleName() + "]";
    }

    public abstract CameraAction[] getActions();

    /**
     * Final, so subclasses change the view only through getLayoutResId.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment framework attaches the returned view to
        // the container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract int getLayoutResId();

    @Override
    public PermissionViewModel getViewModel() {
        // Scoped to this fragment, so repeated calls return the same instance while the fragment's
        // store lives.
        return new ViewModelProvider(this).get(PermissionViewModel.class);
    }

    public enum CameraAction {
        PREVIEW,
        FLIP,
        FLASH,
        SHUTTER
    }
}
