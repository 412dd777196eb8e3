/*
 * Mirrors theme state onto the live background view. The view is active only when the theme is
 * enabled and the theme.liveback_on preference (default true) is set. It is selected when scroll
 * lock is on. Without a liveBackView nothing changes.
 */
package com.prinedex.slauncher;

import com.prinedex.theme.sskin.liveback.ThemeListener;

class LauncherThemeChangeListener implements ThemeListener {
    final Launcher launcher;

    LauncherThemeChangeListener(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onStateChanged(boolean enable, boolean hasScrollLock) {
        if (launcher.liveBackView != null) {
        	{
                boolean isLiveback = ColorFilterProvider.getResourcePrefs(launcher).getBoolean("theme.liveback_on", true);
            	launcher.liveBackView.setActive(enable?isLiveback:false);
            }
        	launcher.liveBackView.setSelected(hasScrollLock);
        }
    }
}
