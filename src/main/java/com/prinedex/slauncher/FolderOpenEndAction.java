/*
 * When its animation ends, passes the item view, its tag (which must be an AppInfo) and the paged
 * view's selection to AllAppsDragHelper.onItemAdded. It then clears the folder's finish-open
 * listener. With a null view it does neither, so the listener stays set.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderOpenEndAction implements AnimationEndCallback {
    final AllAppsFolderIcon folderIcon;
    final AppsSimplePagedView pagedView;
    final View view;
    FolderOpenEndAction(final AppsSimplePagedView owner,
            final View itemView, final AllAppsFolderIcon icon) {
        pagedView = owner;
        view = itemView;
        folderIcon = icon;
    }

    @Override
    public void onAnimationEnd() {

        if (view != null) {
            AllAppsDragHelper.onItemAdded(pagedView.launcher, view,
                    (AppInfo) view.getTag(), pagedView.selection);
            folderIcon.folder.setOnFinishFolderOpenListener(null);
        }
    }
}
