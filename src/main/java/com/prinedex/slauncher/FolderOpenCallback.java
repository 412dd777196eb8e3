package com.prinedex.slauncher;

import android.view.View;

class FolderOpenCallback implements AnimationEndCallback {
    final AppsCustomizePagedView pagedView;
    final AllAppsFolderIcon fi;
    final View ai;

    FolderOpenCallback(final AppsCustomizePagedView pagedView, AllAppsFolderIcon fi,
            View ai) {
        this.pagedView = pagedView;
        this.fi = fi;
        this.ai = ai;
    }

    @Override
    public void onAnimationEnd() {
        // make sure it will be called one time
        fi.folder.setOnFinishFolderOpenListener(null);
        // The view's tag must be an AppInfo, or the cast throws.
        AllAppsDragHelper.onItemAdded(pagedView.launcher, ai, (AppInfo)ai.getTag(),
                pagedView.mSelectionSet);
    }
}
