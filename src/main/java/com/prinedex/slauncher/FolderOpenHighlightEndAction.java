/*
 * When its animation ends, passes the item view to AllAppsDragHelper.onAppIconAdded with no
 * selection, then clears the folder's finish-open listener. With a null view it does neither, so
 * the listener stays set.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderOpenHighlightEndAction implements AnimationEndCallback {
    final AllAppsFolderIcon folderIcon;
    final AppsSimplePagedView pagedView;
    final View view;
    FolderOpenHighlightEndAction(final AppsSimplePagedView owner,
            final View itemView, final AllAppsFolderIcon icon) {
        pagedView = owner;
        view = itemView;
        folderIcon = icon;
    }

    @Override
    public void onAnimationEnd() {
        if (view != null) {
            AllAppsDragHelper.onAppIconAdded(pagedView.launcher, view, null);
            folderIcon.folder.setOnFinishFolderOpenListener(null);
        }
    }
}
