package base;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/** Base of the app's screens: the screen title is shown by the host activity. */
public abstract class BaseFragment extends Fragment {

    protected void setTitle(@StringRes int title) {
        requireActivity().setTitle(title);
    }

    protected void setTitleRes(@StringRes int title) {
        setTitle(title);
    }

    protected void setToolbarTitle(@StringRes int title) {
        setTitle(title);
    }

    protected void hideBackButton() {
        if (requireActivity() instanceof androidx.appcompat.app.AppCompatActivity && ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar() != null) {
            ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /** The view that takes the focus when the screen opens. */
    protected android.view.View getFocusView() {
        return requireView();
    }

    /** The action button of the host activity's toolbar (null when the host has none). */
    protected android.widget.Button getActionButton() {
        return requireActivity().findViewById(app.res2.ViewIds.actionButton);
    }

    /** Shared screen set-up after the views are bound; the host activity holds the toolbar. */
    protected void setupBase() {
    }

    protected void setupToolbar() {
        setupBase();
    }
}
