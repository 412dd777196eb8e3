/*
 * Confirm button handler that applies the activity's current choice through applyResult and then
 * finishes the activity, in that order.
 */
package com.prinedex.theme;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ThemeIconSelectActivity activity;

    ConfirmClickListener (ThemeIconSelectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.applyResult();
        activity.finish();
    }

}
