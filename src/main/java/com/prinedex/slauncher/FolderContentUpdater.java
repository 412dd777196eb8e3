/*
 * Applies a batched change to a folder: it removes the given views from its content, adds new
 * items, then re-lays out or dissolves the folder after any removal.
 */
package com.prinedex.slauncher;

import android.view.View;

import java.util.ArrayList;

class FolderContentUpdater implements Runnable {
    final ArrayList viewsToRemove;
    final ArrayList itemsToAdd;
    final AbstractFolder folder;

    FolderContentUpdater(AbstractFolder folder, ArrayList viewsToRemove, ArrayList itemsToAdd) {
        this.folder = folder;
        this.viewsToRemove = viewsToRemove;
        this.itemsToAdd = itemsToAdd;
    }

    @Override
    public void run() {
        for (View view : (ArrayList<View>) viewsToRemove) {
            folder.content.removeView(view);
        }

        if (itemsToAdd != null) {
            for (IconBackedItem app : (ArrayList<IconBackedItem>) itemsToAdd) {
                // grow the folder by one slot if the item does not fit yet
                if (!folder.addItem(app)) {
                    // With three items in a three-slot folder, a fourth fails to add, so the
                    // content is sized for four and the add is retried.
                    folder.setupContentForNumItems(folder.getItemCount() + 1);
                    folder.addItem(app);
                }

                folder.onItemAdded(app);
            }
        }

        // Layout and dissolve checks run only after a removal; in state 1 the relayout is deferred
        // through rearrangePending, and a folder left with one item or none is dissolved.
        if ((viewsToRemove != null) && (viewsToRemove.size() >= 1)) {
            if (folder.state == 1) {
                folder.rearrangePending = true;
            } else {
                folder.setupContentForNumItems(folder.getItemCount());
            }

            if (folder.getItemCount() <= 1) {
                folder.dissolve();
            }
        }
    }
}
