/*
 * Posted by the grid's click listener, so the section index reaches notifyItemClicked later, from
 * the view's message queue.
 */
package com.prinedex.slauncher;

class SemanticZoomGridSelectRunnable implements Runnable {
	final SemanticZoomGridClickListener owner;
	final int index;
	
	SemanticZoomGridSelectRunnable(SemanticZoomGridClickListener owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.owner.notifyItemClicked(index);
	}
}
