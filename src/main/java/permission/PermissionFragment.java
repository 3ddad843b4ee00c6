/*
 * Runs a runtime permission round for a screen. It collects the listed permissions that are not
 * yet granted, asks for all of them in one system request, and writes the outcome into a
 * PermissionViewModel. A round starts in onViewCreated and again on requestPermissions. When the
 * system advises a rationale, a dialog comes first, and its buttons either launch the request or
 * end the round as refused. onPermissionsResult sets the view model's flags and opens the denied
 * dialog for refused permissions.
 */
package permission;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galrevik.stories.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A fragment that asks for the runtime permissions its subclass lists (getRequiredPermissions)
 * when its view is created, and again on requestPermissions() for getPendingPermissionsOverride().
 * A permission the user turned down before is explained first in a dialog with the request's
 * title and message. The answer goes to getViewModel().
 */
public abstract class PermissionFragment extends Fragment {

    /**
     * Registered while the fragment is being constructed, because the result API needs this to
     * happen before the fragment is created. Every launch comes back through onPermissionsResult.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    /**
     * The view model is reached through a chain of overridable methods, each handing to the next.
     * By default the chain ends in the instance that ViewModelProvider keeps for this fragment, so
     * repeated calls share one view model.
     */
    public PermissionViewModel getViewModel() {
        return getViewModelOverride();
    }

    public PermissionViewModel getViewModelOverride() {
        return getPermissionViewModel();
    }

    protected PermissionViewModel getPermissionViewModel() {
        return createViewModel();
    }

    protected PermissionViewModel createViewModel() {
        return new ViewModelProvider(this).get(PermissionViewModel.class);
    }

    protected List<? extends PermissionRequest> getRequiredPermissions() {
        return Collections.emptyList();
    }

    /** Hook for subclasses that host a game page; nothing by default. */
    public void onGameNavigated() {
    }

    protected List<? extends PermissionRequest> getPendingPermissionsOverride() {
        return getRequiredPermissions();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request(getRequiredPermissions());
    }

    public void requestPermissions() {
        request(getPendingPermissionsOverride());
    }

    /**
     * Collects every listed permission that is not yet granted. The first of them for which the
     * system advises a rationale supplies the dialog's title and message.
     */
    private void request(List<? extends PermissionRequest> requests) {
        final List<String> missing = new ArrayList<>();
        PermissionRequest rationale = null;
        for (PermissionRequest request : requests) {
            if (ContextCompat.checkSelfPermission(requireContext(), request.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(request.getPermission());
                if (rationale == null && shouldShowRequestPermissionRationale(request.getPermission())) {
                    rationale = request;
                }
            }
        }
        // When nothing is missing, the round ends at once as granted, without asking and without
        // touching showDialog.
        if (missing.isEmpty()) {
            getViewModel().getPermissionGranted().setValue(true);
            getViewModel().getReadyState().setValue(true);
            return;
        }
        final String[] permissions = missing.toArray(new String[0]);
        // With a rationale, the request waits for OK, and Cancel ends the round as if nothing were
        // granted. setCancelable(false) leaves those two buttons as the only ways out of the
        // dialog.
        if (rationale != null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(rationale.getTitle())
                    .setMessage(rationale.getMessage())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> permissionLauncher.launch(permissions))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onPermissionsResult(Collections.emptyMap()))
                    .setCancelable(false)
                    .show();
        }
        else permissionLauncher.launch(permissions);
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // An empty map, as sent on the Cancel path, counts as not granted, and so does any false.
        // For example, {CAMERA=true, RECORD_AUDIO=false} gives false.
        boolean granted = !result.isEmpty() && !result.containsValue(false);
        getViewModel().getPermissionGranted().setValue(granted);
        getViewModel().getShowDialog().setValue(granted);
        getViewModel().getReadyState().setValue(true);
        // A permission the user turned down gets the denied dialog, which offers the app's settings.
        final List<String> denied = new ArrayList<>();
        // Checks each permission from getRequiredPermissions against the answer. Only an explicit
        // false counts as refused, so a permission absent from the map is left out.
        for (PermissionRequest request : getRequiredPermissions()) {
            // The denied dialog names each refused permission by the string of its rationale
            // title.
            if (Boolean.FALSE.equals(result.get(request.getPermission()))) denied.add(getString(request.getTitle()));
        }
        if (!denied.isEmpty()) {
            // The dialog's action opens this app's system settings page, built from the package
            // name, where the refused permissions can be granted.
            DialogFactory.INSTANCE.showPermissionsDeniedDialog(requireActivity(), denied, () -> startActivity(new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().getPackageName(), null))), null);
        }
    }
}
