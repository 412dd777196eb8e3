/*
 * Checks the given packages against the theme in use by ColorFilterProvider. For op 1 or 2, a
 * match sends a THEME_APPLIED broadcast with updated set to true. For op 3 or 4, a match reverts
 * to the default theme. Each loop stops at the first match, so a run sends at most one broadcast
 * or one reset, and any other op value does nothing.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.Intent;

class ThemeUpdateTask extends PackageTask implements Runnable {

	public ThemeUpdateTask(LauncherModel launchermodel, int i, String packageNames[]) {
		super(launchermodel, i, packageNames);
		model = launchermodel;
	}

	@Override
	public void run() {
		ColorFilterProvider iconthememanager;
		int count;
		Context context = model.context;
		String packageNames[] = packages;
		count = packageNames.length;
		iconthememanager = ((LauncherApplication)
				context.getApplicationContext()).getColorFilterProvider();
		switch (op) {
		case 1:
		case 2:
			for (int i = 0; i < count; i++) {
				if (iconthememanager.isUsingPackage(packageNames[i])) {
					Intent intent =
							new Intent(
									"com.prinedex.slauncher.intent.action.THEME_APPLIED");
					intent.putExtra("updated", true);
					context.sendBroadcast(intent);
					break;
				}
			}

			break;

		case 3:
		case 4:
			for (int k = 0; k < count; k++) {
				if (iconthememanager.isUsingPackage(packageNames[k])) {
					iconthememanager.applyDefaultTheme();
					break;
				}
			}

			break;
		}
	}

	final LauncherModel model;
}
