package com.prinedex.slauncher;

import android.view.View;
import android.widget.AdapterView;

/**
 * Enables the capture of a click event on an items in the list.
 *
 */
class SemanticZoomGridItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Notifies the grid during the click itself, unlike SemanticZoomGridClickListener, which
	 * posts.
	 */
	final AppsSemanticZoomGridView owner;
	
	SemanticZoomGridItemClickListener(AppsSemanticZoomGridView owner) {
		this.owner = owner;
	}

	/**
	 * Notifies the owner that the user has clicked the item at the specified adapter position. 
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
