package res;

import com.galrevik.stories.R;

/** Resource ids (plurals) under the names the code reads; each points at the app R. */
public final class Plurals {

    public static final int permissions_denied_dialog_message_reduced = R.plurals.permissions_denied_dialog_message_reduced;
    public static final int permissions_denied_dialog_title = R.plurals.permissions_denied_dialog_title;
    public static final int permissions_explanation_dialog_title = R.plurals.permissions_explanation_dialog_title;

    private Plurals() {
    }
}
