package com.prinedex.slauncher;

import android.content.Intent;
import android.graphics.Bitmap;

/** represents an item in the launcher that has an intrinsic icon, viz. shortcuts and applications */
public abstract class IconBackedItem extends ItemInfo {
	
	Intent intent;

	Bitmap icon;

	/** Set when the item's page or cell changed and its row still holds the old one. */
	boolean requiresDbUpdate;
	
	/** empty, for initialization by subclass */
	IconBackedItem() {}

	public IconBackedItem(ShortcutInfo sInfo) {
		super(sInfo);
	}

	public IconBackedItem(AppInfo info) {
		super(info);
	}

	/** @param i the icon to set */
	public void setIcon(Bitmap i) {
		// Stores the given reference as is. null is accepted.
		icon = i;
	}

	/**
	 * Returns the intrinsic item icon of this object.
	 * 
	 * @param iconCache
	 *            the cached resources to use to load the icon, if it is
	 *            necessary
	 * 
	 * @return the Bitmap containing the icon
	 */
	public abstract Bitmap loadIcon(IconCache iconCache);
}
