/*
 * A dialog button listener that dismisses the fragment given to its constructor, whichever button
 * was pressed.
 */
package com.prinedex.slauncher;

import android.app.DialogFragment;
import android.content.DialogInterface;

/**
 * Closes the dialog fragment whose button was pressed.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final DialogFragment fragment;

	DismissClickListener(DialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing through the fragment, not the dialog argument, closes the fragment along with
		// its dialog.
		fragment.dismiss();
	}
}
