/*
 * Base model for a folder. It keeps its member items and a list of FolderListener observers, and
 * every change to items or title updates the data first and then notifies each listener in
 * registration order. Add, remove and update calls send their specific callback and then
 * onContentsChanged, and null or empty input does nothing. Subclasses supply loadItems and use
 * notifyItemsLoaded to send onLoaded. containsItem and findItems look members up by intent
 * component.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

import java.net.URISyntaxException;
import java.util.ArrayList;

public abstract class FolderInfo extends ItemInfo {
	boolean loaded;
	/**
	 * True while the folder's view is open (AbstractFolder).
	 */
	boolean opened;
	/**
	 * Raw list of IconBackedItem. addItems appends without checking, so the same item can appear
	 * twice.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Listeners are unique by equals, because addListener ignores one already present.
	 */
	ArrayList listeners = new ArrayList();
	
	public abstract void loadItems(Launcher launcher, ArrayList itemList);
	
	FolderInfo() {
	}
	
	/**
	 * A single item is wrapped in a list so it takes the same path, and sends the same callbacks,
	 * as a batch add.
	 */
	public void addItem(IconBackedItem item) {
		ArrayList added = new ArrayList();
		added.add(item);
		addItems(added);
	}
	
	public void addItems(ArrayList itemList) {
		if(itemList!=null && itemList.size()>0) {
			items.addAll(itemList);
			for(int i=0; i<listeners.size(); i++) {
				FolderListener listener = (FolderListener)(listeners.get(i));
				listener.onItemsAdded(itemList);
			}
			notifyContentsChanged();
		}
	}
	
	public void removeItem(IconBackedItem item) {
		ArrayList removed = new ArrayList();
		removed.add(item);
		removeItems(removed);
	}
	
	public void removeItems(ArrayList itemList) {
		if(itemList!=null && itemList.size()>0) {
			// removeAll drops every occurrence of each listed item, matched by equals.
			items.removeAll(itemList);
			for(int i=0; i<listeners.size(); i++) {
				FolderListener listener = (FolderListener)(listeners.get(i));
				listener.onItemsRemoved(itemList);
			}
			notifyContentsChanged();
		}
	}
	
	/**
	 * Adds are applied before removals, so an item in both lists ends up absent. Listeners get one
	 * onItemsUpdated carrying both lists, one of which may be null or empty.
	 */
	public void updateItems(ArrayList addedList, ArrayList removedList) {
		boolean added = (addedList!=null && addedList.size()>0);
		boolean removed = (removedList!=null && removedList.size()>0);

		if(added) {
			items.addAll(addedList);
		}
		
		if(removed) {
			items.removeAll(removedList);
		}
		
		if(added || removed) {
			for(int i=0; i<listeners.size(); i++) {
				FolderListener listener = (FolderListener)(listeners.get(i));
				listener.onItemsUpdated(addedList, removedList);
			}
			notifyContentsChanged();
		}
	}
	
	/**
	 * There is no membership check: any item triggers onItemChanged and onContentsChanged.
	 */
	public void itemChanged(IconBackedItem item) {
		for(int i=0; i<listeners.size(); i++) {
			FolderListener listener = (FolderListener)(listeners.get(i));
			listener.onItemChanged(item);
		}
		notifyContentsChanged();
	}

	@Override
	void addToContentValues(ContentValues values) {
		super.addToContentValues(values);
	}
	
	void addListener(FolderListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	void removeListener(FolderListener listener) {
		if(listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	void clearListeners() {
		listeners.clear();
	}
	
	/**
	 * A title change sends only onTitleChanged, not onContentsChanged.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		for(int i=0; i<listeners.size(); i++) {
			FolderListener listener = (FolderListener)(listeners.get(i));
			listener.onTitleChanged(title);
		}
	}
	
	void notifyContentsChanged() {
		for(int i=0; i<listeners.size(); i++) {
			FolderListener listener = (FolderListener)(listeners.get(i));
			listener.onContentsChanged();
		}
	}

	void notifyItemsLoaded() {
		for(int i=0; i<listeners.size(); i++) {
			FolderListener listener = (FolderListener)(listeners.get(i));
			listener.onLoaded();
		}
	}
	
	@Override
	void onAddedToDatabase() {
		super.onAddedToDatabase();
		// Once the folder is stored, every listener is dropped and must register again to hear
		// later changes.
		listeners.clear();
	}

	/**
	 * Matches by component only. An item with no intent or no component is never found, while a
	 * member with the same component but different extras counts as contained.
	 */
	public boolean containsItem(IconBackedItem lookForItem) {
		Intent intent = lookForItem.intent;
		if (intent == null) {
			return false;
		}
		ComponentName componentName = intent.getComponent();
		if (componentName == null) {
			return false;
		}
		for (IconBackedItem info : (ArrayList<IconBackedItem>) items) {
			if (info.intent != null && componentName.equals(info.intent.getComponent())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns every member whose component equals the URI's, or whose intent turns back into
	 * exactly this URI string. When parsing fails, i stays null and only the string comparison
	 * applies. Example: a URI naming component X with different extras still matches a member
	 * whose intent names X.
	 */
	public ArrayList findItems(String intentUri) {
		Intent i = null;
		try {
			i = Intent.parseUri(intentUri, 0);
		} catch (URISyntaxException e) {
		}
		final ComponentName c = i != null ? i.getComponent() : null;
		final ArrayList list = new ArrayList();
		for (IconBackedItem info : (ArrayList<IconBackedItem>) items) {
			if (info == null)
				continue;
			if (i != null && info.intent != null) {
				final ComponentName infoComp = info.intent
						.getComponent();
				if (infoComp != null && infoComp.equals(c))
					list.add(info);
				else if (intentUri.equals(info.intent.toUri(0))) {
					list.add(info);
				}
			} else {
				if (info.intent != null && intentUri.equals(info.intent.toUri(0))) {
					list.add(info);
				}
			}
		}
		return list;
	}
}
