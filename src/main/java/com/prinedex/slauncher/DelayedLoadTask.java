/*
 * Preview-load callback that sleeps for a fixed delay, ignoring interruption, then hands the task
 * and preview to the widget view's loader.
 */
package com.prinedex.slauncher;

class DelayedLoadTask implements PreviewLoadCallback {

    final WidgetsCustomizePagedView view;
    final int delay;

    DelayedLoadTask(WidgetsCustomizePagedView view, int delay) {
        this.view = view;
        this.delay = delay;
    }

	@Override
	public void onPreviewLoaded(AsyncLoadTask task, WidgetPreviewData preview) {
		try {
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
            }

            view.loadWidgetPreviews(task, preview);
		} finally {
			// Runs even if loading throws, so a cancelled task's bitmaps are always recycled here.
			if (task.isCancelled()) preview.recycleBitmaps(true);
		}
	}
    
}
