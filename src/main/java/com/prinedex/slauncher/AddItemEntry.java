/*
 * Holds one row of the add-item list: a title string and an optional icon, both resolved from
 * resources once at construction, plus the row's type code.
 */
package com.prinedex.slauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AddItemEntry {
	final AddItemAdapter adapter;
	public final CharSequence title;
	public final Drawable icon;
	public final int type;

	public AddItemEntry(AddItemAdapter adapter, Resources resources, int title, int image, int type) {
		this.adapter = adapter;
		this.title = resources.getString(title);
		// An image id of -1 means no icon, and the row then shows its title alone.
		if (image != -1) {
			icon = resources.getDrawable(image);
		} else {
			icon = null;
		}
		this.type = type;
	}
}
