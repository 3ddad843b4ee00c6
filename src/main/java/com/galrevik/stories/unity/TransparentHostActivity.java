package com.galrevik.stories.unity;

import android.os.Bundle;

import com.galrevik.stories.dialog.DialogFactory;

import dialogs.DialogRequest;

import config.BaseActivity;

/**
 * Display invisible screen with Dialog, finishing once the dialog is done
 */
public class TransparentHostActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		// The dialog's completion callback finishes this activity, so the screen closes together
		// with the dialog.
		DialogFactory df = DialogFactory.instance;
		String title = df.resolveTitle(this);
		df.show(this, new DialogRequest(this::finish, title, true));
	}
}
