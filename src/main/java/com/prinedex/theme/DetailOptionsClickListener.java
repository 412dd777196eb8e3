/*
 * Options button handler: for an applied theme it shows the applied-theme delete dialog, and
 * otherwise it requests deletion of the shown theme directly.
 */
package com.prinedex.theme;

import android.view.View;

class DetailOptionsClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    DetailOptionsClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if(activity.applied) {
			activity.createAppliedDeleteDialog().show();
		} else {
		    activity.handleDeleteRequest(activity.themeInfo);
		}
	}
}
