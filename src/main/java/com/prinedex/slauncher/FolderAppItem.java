package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * One row of the folder app chooser: an installed app (resolveInfo and component set) or a
 * shortcut already in the folder (intentUri set). inFolderFlag 1 sorts the row to the top; inFolder
 * checks it.
 */
class FolderAppItem {
	final FolderAppChooseFragment fragment;
	CharSequence label;
	ResolveInfo resolveInfo;
	ComponentName component;
	String intentUri;
	int inFolderFlag;
	boolean inFolder;
	Bitmap icon;

	FolderAppItem(FolderAppChooseFragment fragment) {
		this.fragment = fragment;
	}
}
