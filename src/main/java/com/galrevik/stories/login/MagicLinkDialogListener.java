package com.galrevik.stories.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galrevik.stories.dialog.InputDialogFragment;

/**
 * Connects the code-entry dialog to LogInActivity. The hosting activity must be a LogInActivity.
 */
class MagicLinkDialogListener implements InputDialogFragment.ResultListener {

    final MagicLinkFragment fragment;
    final View view;

    MagicLinkDialogListener(MagicLinkFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismissed() {
        view.setTag(Boolean.FALSE);
    }

    @Override
    public void onConfirmed(String str) {
        // Wraps the typed code in a link so it goes through the same handling as a real magic link
        Intent intent = new Intent();
        // handleMagicLink reads only the verification_code parameter, so the host and path are
        // never used.
        intent.setData(Uri.parse("https://manualentry/login/?verification_code=" + str));
        ((LogInActivity)fragment.getActivity()).handleMagicLink(intent);
    }
}
