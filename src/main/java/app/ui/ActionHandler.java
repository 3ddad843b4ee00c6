package app.ui;

import android.view.View;

/**
 * Next-button contract of the login screens: beforeClick starts the screen's work and calls the
 * listener when it is done; the click listener read afterwards navigates (null = stay).
 */
public interface ActionHandler {

    void beforeClick(CallDoneListener callDoneListener);

    View.OnClickListener getOnClickListener();

    interface CallDoneListener {
        void onDone();
    }
}
