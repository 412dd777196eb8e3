package com.prinedex.slauncher;

import android.content.pm.ResolveInfo;

/**
 * Another home-screen app whose favorites can be copied: its package (the provider authority is
 * "<package>.settings"), the permission needed to read them, its screen count and default screen,
 * and the layout version of its favorites table. resolveInfo is set when it is installed.
 */
public class KnownLauncher {
	final String name;
	final String packageName;
	final String permission;
	final int screenCount;
	final int defaultScreen;
	final int version;
	ResolveInfo resolveInfo;

	KnownLauncher(String name, String packageName, String permission, int screenCount,
			int defaultScreen) {
		this(name, packageName, permission, screenCount, defaultScreen, 0);
	}

	KnownLauncher(String name, String packageName, String permission, int screenCount,
			int defaultScreen, int version) {
		this.name = name;
		this.packageName = packageName;
		this.permission = permission;
		this.screenCount = screenCount;
		this.defaultScreen = defaultScreen;
		this.version = version;
	}
}
