package com.prinedex.slauncher;

import android.view.View;

/**
 * Click handler for a semantic zoom grid item
 *
 */
class SemanticZoomGridClickListener implements View.OnClickListener {
	final AppsSemanticZoomGridView owner;
	
	/**
	 * Creates a new OnClickListener instance for the specified grid view.
	 * @param owner The grid that owns this event handler.
	 */
	SemanticZoomGridClickListener(AppsSemanticZoomGridView owner) {
		this.owner = owner;
	}

	/**
	 * Handles a click on a particular item in the semantic label grid.
	 * 
	 * @param view The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		final Object previewSection = view.getTag();
		
		// The tag must equal an entry of owner.sections. Views whose tag matches none are ignored.
		final int index = owner.sections.indexOf(previewSection);
		
		if (index != -1) {
			// Posted, so the notification runs after the current click handling returns.
			owner.post(new SemanticZoomGridSelectRunnable(this, index));
		}
	}	
}
