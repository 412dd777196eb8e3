/*
 * Background thread that passes the workspace's wallpaper width and height to
 * WallpaperManager.suggestDesiredDimensions.
 */
package com.prinedex.slauncher;

class WidgetSizeThread extends Thread {
	final Workspace workspace;

	WidgetSizeThread(Workspace workspace, String threadName) {
		super(threadName);
		this.workspace = workspace;
	}

	@Override
	public void run() {
		workspace.wallpaperManager.suggestDesiredDimensions(workspace.wallpaperWidth, workspace.wallpaperHeight);
	}
}
