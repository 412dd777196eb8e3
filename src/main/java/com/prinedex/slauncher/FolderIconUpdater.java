/*
 * Packages a single addItem call on a folder icon, with the item fixed at construction, as a
 * Runnable.
 */
package com.prinedex.slauncher;

class FolderIconUpdater implements Runnable{
	
	final AbstractFolderIcon icon;
	final IconBackedItem info;
	
	FolderIconUpdater(AbstractFolderIcon icon, IconBackedItem info)
	{
		this.icon = icon;
		this.info = info;
	}
	
	public void run()
	{
		icon.addItem(info);
	}
}
