/*
 * Starts the system's global search from the search bar widget's context when the bar is tapped.
 */
package com.prinedex.slauncher.widget;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * A tap on the search bar opens the system search.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchBarWidget widget;

    SearchClickListener(SearchBarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        // The widget's context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On a device with no global search handler, the tap only logs a warning.
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("SearchBarWidget", "no global search activity", e);
        }
    }
}
