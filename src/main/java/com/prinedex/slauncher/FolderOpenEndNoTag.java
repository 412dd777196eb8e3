/*
 * Runs when a folder-open animation ends. If a tag view was given, it reports that view to
 * AllAppsDragHelper.onAppIconAdded with no item and then clears the folder's open listener. With a
 * null tag view it does nothing.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderOpenEndNoTag
implements AnimationEndCallback
{
    final AppsIndexedView view;
    final View tagView;
    final AllAppsFolderIcon icon;

    FolderOpenEndNoTag(AppsIndexedView view, View tagView,
            AllAppsFolderIcon icon) {
        this.view = view;
        this.tagView = tagView;
        this.icon = icon;
    }

    public void onAnimationEnd() {
        if (this.tagView != null) {
            AllAppsDragHelper.onAppIconAdded(this.view.launcher, this.tagView, null);
            this.icon.folder.setOnFinishFolderOpenListener(null);
        }
    }

}
