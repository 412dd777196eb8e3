/*
 * A folder-ring animator for all-apps folders that replaces both the icon and the overlay
 * drawables loaded by the base constructor with the same edit-mode overlay from the theme.
 */
package com.prinedex.slauncher;

import com.dlto.atom.launcher.R;

public class AllAppsFolderIconAnimator extends FolderIconAnimator {
	
	public AllAppsFolderIconAnimator(Launcher launcher, AbstractFolderIcon icon) {
		super(launcher, icon);
		this.iconDrawable = launcher.getThemeManager().loadDrawable(R.drawable.allapps_foldericon_overlay_editmode);
		this.overlayDrawable =  launcher.getThemeManager().loadDrawable(R.drawable.allapps_foldericon_overlay_editmode);
	}
}
