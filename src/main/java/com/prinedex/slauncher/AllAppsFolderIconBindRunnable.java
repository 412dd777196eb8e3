/*
 * Captures an icon and an item so that the item can be added to the icon later, whenever this
 * runnable runs.
 */
package com.prinedex.slauncher;

class AllAppsFolderIconBindRunnable implements Runnable {
	final AllAppsFolderIcon icon;
	final IconBackedItem info;
	
	AllAppsFolderIconBindRunnable(AllAppsFolderIcon icon, IconBackedItem info) {
		this.icon = icon;
		this.info = info;
	}

	@Override
	public void run() {
		icon.addItem(info);
	}
}
