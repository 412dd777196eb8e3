package com.prinedex.slauncher;

import android.view.View;

class FolderOpenHighlightCallback implements AnimationEndCallback {
    final AppsCustomizePagedView pagedView;
    final View ai;
    final AllAppsFolderIcon fi;

    FolderOpenHighlightCallback(AppsCustomizePagedView pagedView, final View ai,
            AllAppsFolderIcon fi) {
        this.pagedView = pagedView;
        this.ai = ai;
        this.fi = fi;
    }

    @Override
    public void onAnimationEnd() {
        // With a null view nothing happens, and the folder-open listener stays registered.
        if (ai != null) {
            // The view's tag must be an AppInfo, or the cast throws.
            AllAppsDragHelper.onAppIconAdded(
                    pagedView.launcher, ai, (AppInfo) ai.getTag());
            // make sure it will be called one time
            fi.folder.setOnFinishFolderOpenListener(null);
        }
    }
}
