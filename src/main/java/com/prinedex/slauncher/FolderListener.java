/*
 * Callbacks a FolderInfo sends to its registered observers. The add, remove, update and
 * item-change callbacks are each followed by onContentsChanged, while title changes and onLoaded
 * arrive alone.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

interface FolderListener {
	public void onTitleChanged(CharSequence title);
	public void onItemsAdded(ArrayList added);
	public void onItemsUpdated(ArrayList added, ArrayList removed);
	public void onItemsRemoved(ArrayList removed);
	public void onItemChanged(IconBackedItem item);
	public void onLoaded();
	public void onContentsChanged();
}
