/*
 * Posted by the list's click listener, so the section index reaches notifyItemClicked later, from
 * the view's message queue.
 */
package com.prinedex.slauncher;

class SemanticZoomListSelectRunnable implements Runnable {
	final SemanticZoomListClickListener owner;
	final int index;
	
	SemanticZoomListSelectRunnable(SemanticZoomListClickListener owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.owner.notifyItemClicked(index);
	}
}
