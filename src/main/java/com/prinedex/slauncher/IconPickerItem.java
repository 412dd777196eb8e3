/*
 * One row of the icon picker. The first constructor leaves the label, icon and type for the caller
 * to fill. The second loads them from resources, with a null icon when drawableId is -1.
 */
package com.prinedex.slauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class IconPickerItem {
    final IconPickerAdapter adapter;
    public CharSequence label;
    public Drawable icon;
    public int type;

    public IconPickerItem(final IconPickerAdapter adapter) {
        this.adapter = adapter;
    }

    public IconPickerItem(final IconPickerAdapter adapter, final Resources r, final int textId, final int drawableId, final int t) {
        this.adapter = adapter;
        label = r.getString(textId);
        icon = (drawableId != -1) ? r.getDrawable(drawableId) : null;
        type = t;
    }
}
