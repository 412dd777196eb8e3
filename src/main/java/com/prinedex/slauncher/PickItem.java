package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One entry of the pickers (PickActivity, PickFragment): either a shortcut name passed in the
 * launching intent, or an activity the query intent resolves to.
 */
public class PickItem {
	final CharSequence label;
	final Drawable icon;
	String packageName;
	String className;

	/**
	 * A shortcut entry given by name and icon; the icon may be null.
	 */
	PickItem(Context context, CharSequence label, Drawable icon) {
		this.label = label;
		this.icon = icon;
	}

	/**
	 * An activity entry. With an icon cache the launcher's cached icon is shown, otherwise the
	 * activity's own icon.
	 */
	PickItem(Context context, PackageManager pm, ResolveInfo resolveInfo, IconCache iconCache) {
		CharSequence loaded = resolveInfo.loadLabel(pm);
		if (loaded == null && resolveInfo.activityInfo != null) {
			loaded = resolveInfo.activityInfo.name;
		}
		this.label = loaded;
		this.packageName = resolveInfo.activityInfo.applicationInfo.packageName;
		this.className = resolveInfo.activityInfo.name;
		Drawable drawable = null;
		if (iconCache != null) {
			Bitmap bitmap = iconCache.getIconForComponent(
					new ComponentName(packageName, className), resolveInfo, null);
			if (bitmap != null) {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		if (drawable == null) {
			drawable = resolveInfo.loadIcon(pm);
		}
		this.icon = drawable;
	}

	/**
	 * The result intent: the base intent aimed at this activity, or for a shortcut entry a
	 * create-shortcut intent carrying its name.
	 */
	Intent buildIntent(Intent baseIntent) {
		Intent intent = new Intent(baseIntent);
		if (packageName != null && className != null) {
			intent.setClassName(packageName, className);
		} else {
			intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		}
		return intent;
	}

	CharSequence getLabel() {
		return label;
	}
}
