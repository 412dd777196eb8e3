/*
 * Animator listener that, when the help view's dismiss animation ends, hides the view and records
 * in the settings preferences that help was dismissed.
 */
package com.prinedex.slauncher.usersettings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.view.View;

import com.prinedex.slauncher.SettingKeys;

class HelpDismissAnimatorListener extends AnimatorListenerAdapter {
	final SplashActivity activity;
	
	final View view;
	
	HelpDismissAnimatorListener(SplashActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.GONE);
		
		SharedPreferences prefs = SettingKeys.getSettingsPreferences(view.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// The help.dismissed flag is written with commit, which saves synchronously, so it is
		// stored before the listener returns.
		editor.putBoolean("help.dismissed", true);
		editor.commit();
	}
}
