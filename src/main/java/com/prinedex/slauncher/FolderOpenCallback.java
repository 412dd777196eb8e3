/*
 * Runs once a folder's open animation ends, then treats the dragged app view as added to the
 * folder and updates the selection set with it.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderOpenCallback implements AnimationEndCallback {
    final AppsCustomizePagedView pagedView;
    final AllAppsFolderIcon folderIcon;
    final View appView;

    FolderOpenCallback(final AppsCustomizePagedView pagedView, AllAppsFolderIcon folderIcon,
            View appView) {
        this.pagedView = pagedView;
        this.folderIcon = folderIcon;
        this.appView = appView;
    }

    @Override
    public void onAnimationEnd() {
        // make sure it will be called one time
        folderIcon.folder.setOnFinishFolderOpenListener(null);
        // The view's tag must be an AppInfo, or this cast throws.
        AllAppsDragHelper.onItemAdded(pagedView.launcher, appView, (AppInfo)appView.getTag(),
                pagedView.mSelectionSet);
    }
}
