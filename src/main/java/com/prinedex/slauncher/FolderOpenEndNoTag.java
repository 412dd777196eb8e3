package com.prinedex.slauncher;

import android.view.View;

class FolderOpenEndNoTag
implements AnimationEndCallback
{
    final AppsIndexedView view;
    final View tagView;
    final AllAppsFolderIcon icon;

    FolderOpenEndNoTag(AppsIndexedView paramAppsIndexedView, View paramView,
            AllAppsFolderIcon paramAllAppsFolderIcon) {
        this.view = paramAppsIndexedView;
        this.tagView = paramView;
        this.icon = paramAllAppsFolderIcon;
    }

    /**
     * Once the folder has opened, reports an icon added with no drag view, then clears the
     * listener. Without a tag view nothing happens.
     */
    public void onAnimationEnd() {
        if (this.tagView != null) {
            AllAppsDragHelper.onAppIconAdded(this.view.launcher, this.tagView, null);
            this.icon.folder.setOnFinishFolderOpenListener(null);
        }
    }

}
