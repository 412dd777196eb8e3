package com.prinedex.slauncher;

class FolderContentRunnable implements Runnable {

	final AbstractFolder folder;

	FolderContentRunnable(AbstractFolder f) {
		folder = f;
	}

	public void run() {
		// in state 1 the content setup is only marked as pending
		if (folder.state == 1) {
			folder.pendingContentSetup = true;
		} else {
			folder.setupContentForNumItems(folder.getItemCount());
		}

		// Checked in both branches, so onFewItemsLeft also fires while content setup is still
		// pending.
		if (folder.getItemCount() <= 1) {
			folder.onFewItemsLeft();
		}
	}
}
