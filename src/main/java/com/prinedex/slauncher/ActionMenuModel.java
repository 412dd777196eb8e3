package com.prinedex.slauncher;

import android.content.Context;

/**
 * A Menu under the name the settings' preview of the menu bar (AtomBarMenuPreference) uses.
 */
public class ActionMenuModel extends Menu {

	public ActionMenuModel(Context context) {
		super(context);
	}
}
