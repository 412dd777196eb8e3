/*
 * Background task for loading widget previews that takes one WidgetPreviewData. On the worker
 * thread it calls that data's loadCallback and returns the data. On the UI thread it then passes
 * the result to the data's fallbackCallback. Thread priority is stored on the task and is applied
 * only when applyPriority is called.
 */
package com.prinedex.slauncher;

import android.os.AsyncTask;
import android.os.Process;

class AsyncLoadTask extends AsyncTask<WidgetPreviewData, Void, WidgetPreviewData>
{
    int type;

    int priority;

    PreviewTaskKind callback;

    AsyncLoadTask(int type, PreviewTaskKind callback) {
        this.type = type;
        this.priority = Process.THREAD_PRIORITY_DEFAULT;
        this.callback = callback;
    }

    @Override
    protected WidgetPreviewData doInBackground(WidgetPreviewData[] params) {
        return runTask(params);
    }

    /**
     * Accepts exactly one argument; any other count returns null without calling a callback.
     */
    protected WidgetPreviewData runTask(WidgetPreviewData... params) {
        if (params.length != 1)
            return null;
        else {
            params[0].loadCallback.onPreviewLoaded(this, params[0]);
            return params[0];
        }
    }

    /**
     * Runs on the UI thread through onPostExecute and hands the loaded data to its fallback
     * callback.
     */
    protected void deliverResult(WidgetPreviewData value) {
        value.fallbackCallback.onPreviewLoaded(this, value);
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Sets the priority of the calling thread, so it takes effect only if called from inside the
     * worker.
     */
    void applyPriority() {
        Process.setThreadPriority(priority);
    }

    @Override
    protected void onPostExecute(WidgetPreviewData value) {
        deliverResult(value);
    }
}
