package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

/**
 * Sorts widget providers by label using LauncherModel.compareLabels. Elements that are not
 * AppWidgetProviderInfo throw ClassCastException.
 */
final class ProviderLabelComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareByLabel((AppWidgetProviderInfo) ob1,
				(AppWidgetProviderInfo) ob2);
	}

	public final int compareByLabel(AppWidgetProviderInfo obj1,
			AppWidgetProviderInfo obj2) {
		return LauncherModel.compareLabels(obj1.label, obj2.label);
	}
}
