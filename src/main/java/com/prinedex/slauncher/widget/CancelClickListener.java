/*
 * Closes the calendar configure screen with RESULT_CANCELED, writing no settings, so the caller
 * sees the change as abandoned.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CalendarConfigureActivity activity;
    
    CancelClickListener(CalendarConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
