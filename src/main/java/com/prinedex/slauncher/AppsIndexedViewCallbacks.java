/*
 * Handles folder events for an AppsIndexedView. Only a title change does any work: it lays out the
 * sections again.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class AppsIndexedViewCallbacks implements FolderListener {
	final AppsIndexedView view;
	
	AppsIndexedViewCallbacks(AppsIndexedView view) {
		this.view = view;
	}

    public void onItemsAdded(ArrayList items) {
    }

    public void onItemsRemoved(ArrayList items) {
    }

    public void onItemsUpdated(ArrayList items, ArrayList modified) {
    }

    public void onItemChanged(IconBackedItem item) {
    	// not used
    }
    
	@Override
	public void onTitleChanged(CharSequence title) {
		// Sections are laid out right away only when the container has children and the view
		// already has a measured width; before the first measure, a layout pass is requested
		// instead.
		if (view.container.getChildCount() > 0 && view.getMeasuredWidth() > 0) {
			view.layoutSections(view.getMeasuredWidth(), view.getMeasuredHeight());
		} else {
			view.requestLayout();
		}		
	}

	@Override
	public void onContentsChanged() {
		// not used
	}

	@Override
	public void onLoaded() {
		// not used
	}
}
