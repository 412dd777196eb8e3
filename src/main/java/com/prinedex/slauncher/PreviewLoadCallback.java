/*
 * Callback that receives a finished load task together with its widget preview data.
 */
package com.prinedex.slauncher;

interface PreviewLoadCallback {
    void onPreviewLoaded(AsyncLoadTask task, WidgetPreviewData data);
}
