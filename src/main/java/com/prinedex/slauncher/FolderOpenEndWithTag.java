/*
 * Runs when a folder-open animation ends. If a tag view was given, it passes that view, its tag as
 * an AppInfo and the view's selection to AllAppsDragHelper.onItemAdded, then clears the folder's
 * open listener. A tag that is not an AppInfo throws ClassCastException.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderOpenEndWithTag
implements AnimationEndCallback {
    final AppsIndexedView view;
    final View tagView;
    final AllAppsFolderIcon icon;

    FolderOpenEndWithTag(AppsIndexedView view, View tagView,
            AllAppsFolderIcon icon) {
        this.view = view;
        this.tagView = tagView;
        this.icon = icon;
    }

    public void onAnimationEnd() {
        if (this.tagView != null) {
            AllAppsDragHelper.onItemAdded(this.view.launcher, this.tagView,
                    (AppInfo) this.tagView.getTag(),
                    this.view.selection);
            this.icon.folder.setOnFinishFolderOpenListener(null);
        }
    }
}
