/*
 * Contract for overview content that can be shown, dismissed, hidden or driven to a progress
 * value, each call receiving the Launcher.
 */
package com.prinedex.slauncher;

import android.view.View;

interface OverviewTransition {

	public abstract View getContent();

	public abstract void show(Launcher launcher, boolean animate, boolean fromResume);

	public abstract void dismiss(Launcher launcher, boolean onPause, boolean animated);

	public abstract void hide(Launcher launcher, boolean onResume, boolean animated);

	public abstract void setProgress(Launcher launcher, float f);
}
