/*
 * Drives theme application on the main thread: message 1 shows a progress dialog and starts a
 * background check, and message 2 reports the outcome and refreshes the screen.
 */
package com.prinedex.theme;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

class DetailApplyHandler extends Handler {
    final ThemeDetailActivity activity;

    DetailApplyHandler(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		// obj must be a ThemeInfo; the check thread receives this handler along with it.
		case 1: {
			activity.progressDialog = (ProgressDialog)activity.createApplyingDialog();
			activity.progressDialog.show();
			ThemeInfo themeInfo = (ThemeInfo)msg.obj;
			ThemeCheckThread checkThread = new ThemeCheckThread(this, themeInfo);
			checkThread.start();
			break;
		} case 2: {
			// Relies on the dialog created by an earlier message 1; arg1 equal to 1 means success.
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			int result = msg.arg1;
			String text = null;
			if(result == 1) {
		    	text = activity.getString(R.string.setting_theme_applying_success);
		        // The refresh is posted on this handler 500 ms later.
		        postDelayed(new ThemeRefreshRunnable(this), 500L);
		        activity.setApplyResult(true);
		        activity.bindViews();
			} else {
		    	text = activity.getString(R.string.setting_theme_applying_failed);
			}
	        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
			break;
		}
		default:
			break;
		}
	}
}
