/*
 * A folder model for the all-apps screen that accepts only AppInfo items and reconciles its
 * contents against a list of intent URIs. loadItems compares the components of the current items
 * with those named by the URIs and collects items to drop and apps to add. It then hands both
 * lists to the all-apps view to apply and does not change items itself.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Intent;

import java.net.URISyntaxException;
import java.util.ArrayList;

class AllAppsFolderInfo extends FolderInfo {
	AllAppsFolderInfo() {
		itemType = 101;
		flags = 3;
		container = Favorites.CONTAINER_NONE;
	}
	
	@Override
	public void addItem(IconBackedItem item) {
		// Keeps every member an AppInfo; the same check also guards removal and change notices.
		if(!(item instanceof AppInfo)) {
			throw new IllegalArgumentException("AllAppsFolderInfo can include ApplicationInfo only.");
		}
		super.addItem(item);
	}
	
	@Override
	public void removeItem(IconBackedItem item) {
		if(!(item instanceof AppInfo)) {
			throw new IllegalArgumentException("AllAppsFolderInfo can include ApplicationInfo only.");
		}
		super.removeItem(item);
	}
	
	@Override
	public void itemChanged(IconBackedItem item) {
		if(!(item instanceof AppInfo)) {
			throw new IllegalArgumentException("AllAppsFolderInfo can include ApplicationInfo only.");
		}
		super.itemChanged(item);
	}

	@Override
	public void loadItems(Launcher launcher, ArrayList itemList) {
		ArrayList oldIntentList = new ArrayList();
		ArrayList newIntentList = new ArrayList();
		ArrayList addItemList = new ArrayList();
		ArrayList removeItemList = new ArrayList();
		
		for(Object obj : items) {
			IconBackedItem appInfo = (IconBackedItem)obj;
			Intent intent = appInfo.intent;
			if(!oldIntentList.contains(intent)) {
				oldIntentList.add(intent);
			}
		}
		
		for(Object uri : itemList) {
			try {
				// A URI that fails to parse is skipped without notice.
				Intent intent = Intent.parseUri((String)uri, 0);
				if(!newIntentList.contains(intent)) {
					newIntentList.add(intent);
				}
			}
			catch (URISyntaxException e) {
				;
			}
		}

		boolean exist;

		// Items whose component is no longer in the new list are removed
		for(Object intentItem: oldIntentList) {
			Intent oldIntent = (Intent)intentItem;
			ComponentName oldComp = oldIntent.getComponent();
			exist = false;
			
			for(Object newItem : newIntentList) {
				Intent newIntent = (Intent)newItem;
				// Requires each parsed intent to name a component, because its getComponent result
				// is dereferenced.
				if(newIntent.getComponent().equals(oldComp)) {
					exist = true;
					break;
				}
			}
			
			if(!exist) {
				Object victim = null;
				for(Object obj : items) {
					IconBackedItem appInfo = (IconBackedItem)obj;
					if(appInfo.intent.getComponent().equals(oldIntent.getComponent())) {
						victim = appInfo;
						break;
					}
				}
				// Example: items hold A and B and the URIs name B and C. A goes to removeItemList,
				// C is looked up and goes to addItemList, and B is left alone.
				removeItemList.add(victim);
			}
		}
		
		// Components that are new are looked up and added
		for(Object intentItem: newIntentList) {
			Intent newIntent = (Intent)intentItem;
			ComponentName newComp = newIntent.getComponent();
			exist = false;
			
			for(Object oldItem : oldIntentList) {
				Intent oldIntent = (Intent)oldItem;
				if(oldIntent.getComponent().equals(newComp)) {
					exist = true;
					break;
				}
			}
			
			if(!exist) {
				addItemList.add(launcher.getAllAppsView().findAppByIntent(newIntent));
			}
		}

		// items is not modified here; the all-apps view receives both lists.
		launcher.getAllAppsView().updateAppLists(this, addItemList, removeItemList);
		
		// Listeners hear onLoaded here only when nothing is to be removed; pending additions alone
		// do not hold it back.
		if(removeItemList.size()==0) {
			notifyItemsLoaded();
		}
	}
}
