/*
 * Orders app widget providers and resolved activities by display label, comparing the labels with
 * LauncherModel.COLLATOR. Each object's label is read once and then cached in a map keyed by the
 * object itself, so a sort that compares the same items many times does not reload labels from the
 * PackageManager.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.HashMap;

public class AppLabelComparator implements Comparator {

	AppLabelComparator(PackageManager packageManager) {
		this.packageManager = packageManager;
		labelCache = new HashMap();
	}

	@Override
	public final int compare(Object first, Object second) {
		String s;
		String s1;
		if (labelCache.containsKey(first)) {
			s = (String) labelCache.get(first);
		} else {
			if (first instanceof AppWidgetProviderInfo) {
				s = ((AppWidgetProviderInfo) first).label;
			} else {
				// Any object that is not an AppWidgetProviderInfo is cast to ResolveInfo, so other
				// types throw ClassCastException.
				s = ((ResolveInfo) first).loadLabel(packageManager).toString();
			}
			labelCache.put(first, s);
		}
		if (labelCache.containsKey(second)) {
			s1 = (String) labelCache.get(second);
		} else {
			if (second instanceof AppWidgetProviderInfo) {
				s1 = ((AppWidgetProviderInfo) second).label;
			} else {
				s1 = ((ResolveInfo) second).loadLabel(packageManager)
						.toString();
			}
			labelCache.put(second, s1);
		}
		return LauncherModel.COLLATOR.compare(s, s1);
	}

	/**
	 * Never cleared, so it keeps one entry for every distinct object this comparator has seen.
	 */
	private HashMap labelCache;
	private PackageManager packageManager;
}
