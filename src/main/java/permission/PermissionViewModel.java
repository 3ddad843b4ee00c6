package permission;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/** Holds the answer of a PermissionFragment's permission round. */
public class PermissionViewModel extends AndroidViewModel {

    /** True when every requested permission is granted. */
    private final MutableLiveData<Boolean> permissionGranted = new MutableLiveData<>();
    /** The answer of each round that asked the user (true = all granted). */
    private final MutableLiveData<Boolean> showDialog = new MutableLiveData<>();
    /** True once the round has ended, whatever the answer. */
    private final MutableLiveData<Boolean> readyState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public PermissionViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getPermissionGranted() {
        return permissionGranted;
    }

    public MutableLiveData<Boolean> getShowDialog() {
        return showDialog;
    }

    public MutableLiveData<Boolean> getReadyState() {
        return readyState;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void setLoading(Boolean isLoading) {
        loading.setValue(isLoading);
    }
}
