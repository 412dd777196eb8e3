package com.prinedex.slauncher;

/**
 * Adds info to icon when run, so the add can be posted instead of done inline.
 */
class FolderIconUpdater implements Runnable{
	
	final FolderIcon icon;
	final AppItemInfo info;
	
	FolderIconUpdater(FolderIcon icon, AppItemInfo info)
	{
		this.icon = icon;
		this.info = info;
	}
	
	public void run()
	{
		icon.addItem(info);
	}
}
