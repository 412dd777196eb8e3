/*
 * Runs once a folder's open animation ends and highlights the app icon added to that folder.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderOpenHighlightCallback implements AnimationEndCallback {
    final AppsCustomizePagedView pagedView;
    final View appView;
    final AllAppsFolderIcon folderIcon;

    FolderOpenHighlightCallback(AppsCustomizePagedView pagedView, final View appView,
            AllAppsFolderIcon folderIcon) {
        this.pagedView = pagedView;
        this.appView = appView;
        this.folderIcon = folderIcon;
    }

    @Override
    public void onAnimationEnd() {
        // When appView is null, nothing runs and the listener stays registered on the folder.
        if (appView != null) {
            AllAppsDragHelper.onAppIconAdded(
                    pagedView.launcher, appView, (AppInfo) appView.getTag());
            // make sure it will be called one time
            folderIcon.folder.setOnFinishFolderOpenListener(null);
        }
    }
}
