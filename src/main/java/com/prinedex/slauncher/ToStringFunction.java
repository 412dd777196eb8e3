/*
 * Hides the keyboard when the search field's editor action is Done and consumes the action. Any
 * other action returns false, so its default handling still runs.
 */
package com.prinedex.slauncher;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ToStringFunction implements TextView.OnEditorActionListener {
	final AppsSearchView owner;
	
	ToStringFunction(AppsSearchView view) {
		this.owner = view;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// done pressed on the search keyboard
			owner.hideKeyboard();
			return true;
		}
		return false;
	}

}
