package com.prinedex.slauncher;

import android.content.Context;
import android.view.ViewGroup;

/**
 * An ActionMenuPresenter under the name the settings' preview of the menu bar
 * (AtomBarMenuPreference) uses; build gives its menu view.
 */
public class ActionMenuBuilder extends ActionMenuPresenter {

	public ActionMenuBuilder(Context context, Menu menu, int menuLayoutRes, int itemLayoutRes) {
		super(context, menu, menuLayoutRes, itemLayoutRes);
	}

	/**
	 * The menu view with an item view for each visible item, not yet added to root.
	 */
	public SnowActionMenuView build(ViewGroup root) {
		return getMenuView(root);
	}
}
