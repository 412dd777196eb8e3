/*
 * Preview-load callback that removes the finished task from the view's preview task list and
 * applies the preview only if the task was not cancelled.
 */
package com.prinedex.slauncher;

class LoadCompleteTask implements PreviewLoadCallback {

    final WidgetsCustomizePagedView view;

    LoadCompleteTask(WidgetsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public void onPreviewLoaded(AsyncLoadTask task, WidgetPreviewData preview) {
        view.previewTasks.remove(task);
        if (!task.isCancelled()) {
            view.setCustomWidgetPreview(preview);
        }
    }
    
}
