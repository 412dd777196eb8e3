package com.prinedex.slauncher;

import android.content.ComponentName;

/**
 * A well-known application of KnownAppRegistry: a package name, an activity class name and the
 * name of the theme icon drawn for it. Any of the three may be null; component is set only when
 * both the package and the class are given.
 */
public class AppEntry {
	public final String packageName;
	public final String className;
	public final String iconName;
	public final ComponentName component;

	public AppEntry(String packageName, String className, String iconName) {
		this.packageName = packageName;
		this.className = className;
		this.iconName = iconName;
		this.component = (packageName != null && className != null)
				? new ComponentName(packageName, className) : null;
	}
}
