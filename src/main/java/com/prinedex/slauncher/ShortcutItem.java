package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A shortcut action offered by AtomBarPickFragment: its title, its icon and the action of the
 * intent that runs it.
 */
class ShortcutItem {
	final CharSequence title;
	final Drawable icon;
	final String action;

	/**
	 * title and icon are already resolved by the caller; context is the one they come from.
	 */
	ShortcutItem(Context context, CharSequence title, Drawable icon, String action) {
		this.title = title;
		this.icon = icon;
		this.action = action;
	}
}
