package com.prinedex.slauncher;

/**
 * Opens the folder of an all-apps folder icon from the apps views: any other open folder is
 * closed, the folder takes the drag controller of the view it was opened from, and the launcher
 * shows it over its drag layer.
 */
final class FolderOpener {

	private FolderOpener() {
	}

	static void open(AllAppsFolderIcon icon, Launcher launcher, DragLayer dragLayer,
			DragController dragController, boolean animate) {
		AbstractFolder folder = icon.folder;
		if (folder.isOpen()) {
			return;
		}
		folder.setDragController(dragController);
		launcher.closeFolder();
		launcher.openFolder(folder);
	}

	static boolean isOpen(AllAppsFolderIcon icon) {
		return icon.folder != null && icon.folder.isOpen();
	}
}
