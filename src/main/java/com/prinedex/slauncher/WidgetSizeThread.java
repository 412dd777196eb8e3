package com.prinedex.slauncher;

/**
 * Suggests the workspace's wallpaper size to the wallpaper manager on its own thread.
 */
class WidgetSizeThread extends Thread {
	final Workspace workspace;

	WidgetSizeThread(Workspace paramWorkspace, String paramString) {
		super(paramString);
		workspace = paramWorkspace;
	}

	@Override
	public void run() {
		workspace.wallpaperManager.suggestDesiredDimensions(workspace.wallpaperWidth, workspace.wallpaperHeight);
	}
}
