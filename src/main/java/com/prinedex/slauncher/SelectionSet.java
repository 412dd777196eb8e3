/*
 * Keeps an ordered list of selected apps, each stored as a SelectionEntry that holds the app and
 * its flattened component name.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;
import java.util.List;

public class SelectionSet {
	/**
	 * Not enforced by add; callers such as SelectionRunnable compare against this value.
	 */
	public static int MAX_SELECTED = 16;

	private final ArrayList items = new ArrayList();

	public int getSize() {
		return items.size();
	}
	
	public boolean add(AppInfo item) {	
		// Duplicates are found by reference, so a different AppInfo object for the same app is
		// added again.
		if (indexOf(item) != -1) {
			return false;
		}

		SelectionEntry entry = new SelectionEntry();	
		entry.item = item;
		entry.componentName = item.componentName.flattenToString();
		
		items.add(entry);
		
		return true;
	}

	public int indexOf(AppInfo item) {
		// A null item is never found.
		if (item == null) {
			return -1;
		}
		
		for (int i = 0; i < items.size(); i++ ) {
			if (((SelectionEntry)items.get(i)).item == item) {
				return i;
			}
		}
		
		return -1;
	}

	public AppInfo get(int i) {
		return ((SelectionEntry)this.items.get(i)).item;
	}

	public List toList() {
		ArrayList list = new ArrayList();
		for (SelectionEntry entry : (ArrayList<SelectionEntry>) this.items) {
			list.add(entry.item);
		}
		return list;
	}

	public void clear() {
		this.items.clear();
	}

	/**
	 * An index out of range is ignored rather than throwing.
	 */
	public void removeAt(int i) {
		if (i >= 0 && i < this.items.size())
			this.items.remove(i);
	}

	/**
	 * @return the flattened component names of the selected apps
	 */
	public String[] toComponentNames() {
		// Reads each app's current componentName rather than the string stored when the app was
		// added.
		String[] items = new String[this.items.size()];
		for (int i = 0; i < this.items.size(); i++) {
			items[i] = ((SelectionEntry)this.items.get(i)).item.componentName.flattenToString();
		}
		return items;
	}
}
