/*
 * Orders AppWidgetProviderInfo entries by label through LauncherModel.compareLabels; the list must
 * hold only that type, or the casts throw ClassCastException.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class ProviderLabelComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareByLabel((AppWidgetProviderInfo) lhs,
				(AppWidgetProviderInfo) rhs);
	}

	public final int compareByLabel(AppWidgetProviderInfo lhs,
			AppWidgetProviderInfo rhs) {
		return LauncherModel.compareLabels(lhs.label, rhs.label);
	}
}
