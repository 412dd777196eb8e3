package com.prinedex.slauncher;

import android.view.View;
import android.widget.AdapterView;

/**
 * Enables the capture of a click event on an items in the list.
 *
 */
class SemanticZoomListItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Notifies the list during the click itself, unlike SemanticZoomListClickListener, which
	 * posts.
	 */
	final AppsSemanticZoomListView owner;
	
	/**
	 * Creates a new OnItemClickListener for the specified list.
	 * @param owner The list that owns this listener.
	 */
	SemanticZoomListItemClickListener(AppsSemanticZoomListView owner) {
		this.owner = owner;
	}

	/**
	 * Notifies the list that the user has clicked the item at the specified adapter position. 
	 * @param adapter(Unused)
	 * @param view(Unused)
	 * @param adapterPosition The adapter position of the clicked item.
	 * @param id(Unused) 
	 */
	@Override
	public void onItemClick(AdapterView adapter, View view, int adapterPosition,
			long id) {
		// The position is passed on without any bounds check.
		owner.notifyItemClicked(adapterPosition);
	}
}
