/*
 * Adds each item in the list to the folder in list order, growing the folder's content by one slot
 * whenever no empty cell is left.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class FolderPopulateRunnable implements Runnable {

    final AbstractFolder folder;
    final ArrayList items;

    FolderPopulateRunnable(AbstractFolder folder,ArrayList items) {
        super();
        this.folder = folder;
		this.items = items;
    }

	@Override
    public void run() {
        for (Object obj : items) {
            // Every element must be an IconBackedItem, or the cast throws ClassCastException.
            IconBackedItem item = (IconBackedItem) obj;
            if (!folder.findEmptyCell(item)) {
                folder.setupContentForNumItems(folder.getItemCount() + 1);
                // we can't possibly fail here, because we know there are enough cells.
                folder.findEmptyCell(item);
            }
            folder.addItemView(item);
        }
    }
    
}
