/*
 * Models a folder that accepts only ShortcutInfo items; addItem and removeItem enforce this.
 * loadItems reconciles the folder's current items with a saved list of intent URIs. Current items
 * with no saved match are collected for removal and deleted from the database, and saved URIs with
 * no current match become new shortcuts built by the launcher's model. Two URIs match when their
 * parsed intents name the same component or, failing that, when the strings are identical.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Intent;

import java.net.URISyntaxException;
import java.util.ArrayList;

class UserFolderInfo extends FolderInfo {
	public UserFolderInfo() {
		this.itemType = ITEM_TYPE_FOLDER;
		this.flags = 1;
	}
	
	/**
	 * Converts an all-apps folder by wrapping each item as a ShortcutInfo; every item must be an
	 * AppInfo, or the cast throws.
	 */
	UserFolderInfo(AllAppsFolderInfo info){
		this();
		this.title = info.title;
		
		for (IconBackedItem ai : (ArrayList<IconBackedItem>) info.items)
		{
			addItem(new ShortcutInfo((AppInfo)ai));
		}
	}

	@Override
	public void addItem(IconBackedItem item) {
		if (!(item instanceof ShortcutInfo)) {
			throw new IllegalArgumentException("FolderInfo can include shortcutInfo only.");
		}
		
		super.addItem(item);
	}

	@Override
	public void removeItem(IconBackedItem item) {
		if (!(item instanceof ShortcutInfo)) {
			throw new IllegalArgumentException("FolderInfo can include shortcutInfo only.");
		}
		
		super.removeItem(item);
	}
	
	@Override
	public void removeItems(ArrayList list){
		super.removeItems(list);
	}
	
	public String toString(){
		return super.toString() + " FolderInfo(title=" + this.title + ", contents(" + items.size() + ") )";
	}

	@Override
	public void loadItems(Launcher launcher, ArrayList savedItemUris) {
		ArrayList newItemUris = new ArrayList();
		ArrayList removeUris = new ArrayList();
		
		// Builds the URIs of the current items without duplicates; each item must carry an intent,
		// or toUri throws NullPointerException.
		for (IconBackedItem appItemInfo : (ArrayList<IconBackedItem>) this.items) {
			Intent intent = appItemInfo.intent;
			String itemUri = intent.toUri(0);
			
			if(!newItemUris.contains(itemUri)) {
				newItemUris.add(itemUri);
			}
		}
		
		// Copy items to local variable
		for (String uri : (ArrayList<String>)savedItemUris) {
			removeUris.add(uri);
		}
		
		// Find removed items
		ArrayList removeItems = new ArrayList();
		boolean exist = false;
		// A current URI that fails to parse is skipped, so it is neither kept nor queued for
		// removal.
		for (String uri : (ArrayList<String>)newItemUris) {
			Intent intent = null;
			exist = false;
			
			try {
				intent = Intent.parseUri(uri, 0);  
			} catch (URISyntaxException e) {
				continue;
			}
			
			if (intent != null) {
				ComponentName cn = intent.getComponent();
				for (String savedUri : (ArrayList<String>)removeUris) {
					Intent savedIntent = null;
						 
					try {
						savedIntent = Intent.parseUri(savedUri, 0);  
					} catch (URISyntaxException e) {
						savedIntent = null;
					}
					
					if (savedIntent != null) {
						ComponentName savedCnCnString = savedIntent.getComponent();
						// A matching component is enough; otherwise the raw strings decide, so two
						// URIs naming one component but different flags still count as the same
						// app.
						if (savedCnCnString != null && savedCnCnString.equals(cn)) {
							exist = true;
							break;
						}
						else if (savedUri.equals(uri)) {
							exist = true;
							break;
						}
					}
					else if (savedUri.equals(uri)) {
						exist = true;
						break;
					}
				}
			}
			else {
				for (String savedUri : (ArrayList<String>)removeUris) {
					if (savedUri.equals(uri)) {
						exist = true;
						break;
					}
				}
			}
			
			if (!exist) {
				removeItems.addAll(findItems(uri));
			}
		}
		
		// Add items
		ArrayList addItems = new ArrayList();
		for (String uri : (ArrayList<String>)removeUris) {
			Intent intent = null;
			
			try {
				intent = Intent.parseUri(uri, 0);  
			} catch (URISyntaxException e) {
				// A saved URI that fails to parse is skipped and adds nothing.
				continue;
			}
			
			// Check added item
			exist = false;
			if (intent != null)
			{
				ComponentName cn = intent.getComponent();
				
				for(String itemUri : (ArrayList<String>)newItemUris) {
					Intent itemIntent = null;
						 
					try {
						itemIntent = Intent.parseUri(itemUri, 0);  
					} catch (URISyntaxException e) {
						itemIntent = null;
					}
					
					if (itemIntent != null) {
						ComponentName itemCn = itemIntent.getComponent();
						if (itemCn != null && itemCn.equals(cn)) {
							exist = true;
							break;
						}
						else if (itemUri.equals(uri)) {
							exist = true;
							break;
						}
					}
					else if (itemUri.equals(uri)) {
						exist = true;
						break;
					}
				}
			}
			else {
				for (String itemUri : (ArrayList<String>)newItemUris) {
					if (itemUri.equals(uri)) {
						exist = true;
						break;
					}
				}
			}
			
			if (!exist) {
				// A saved entry with no current match becomes a shortcut; a null from the model is
				// dropped.
				IconBackedItem item = createShortcutInfo(launcher, intent);
				if (item != null)
					addItems.add(item);
			}
		}
		
		// Both lists are applied in one updateItems call before the removed items are deleted from
		// the database.
		updateItems(addItems, removeItems);
		
		LauncherModel.deleteItemsFromDatabase(launcher, removeItems);
		
		// When items were removed, notifyItemsLoaded is not called from here.
		if (removeItems.size() == 0)
			notifyItemsLoaded();
	}
	
	/**
	 * Builds a shortcut through the launcher's model; when one comes back, its main activity is
	 * pointed at the intent's component with new-task and reset-if-needed flags, and its container
	 * is set to NO_ID.
	 */
	private IconBackedItem createShortcutInfo(Launcher launcher, Intent intent)
	{
		IconBackedItem info = null;
		
		info = launcher.getModel().getShortcutInfo(launcher.getPackageManager(), intent, launcher);
		if (info != null) {
			((ShortcutInfo)info).setMainActivityIntent(intent.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			((ShortcutInfo)info).container = ItemInfo.NO_ID;
		}
		return info;
	}
}
