/*
 * Animator listener that, when the splash view's dismiss animation ends, hides the view and
 * records in the settings preferences that the splash was dismissed.
 */
package com.prinedex.slauncher.usersettings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.view.View;

import com.prinedex.slauncher.SettingKeys;

class SplashDismissAnimatorListener extends AnimatorListenerAdapter {
	final SplashHelpRunnable owner;
	
	final View dismissedView;
	
	SplashDismissAnimatorListener(SplashHelpRunnable owner, final View view) {
		this.owner = owner;
		this.dismissedView = view;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// GONE rather than INVISIBLE, so the dismissed view also stops taking layout space.
		dismissedView.setVisibility(View.GONE);
		
		SharedPreferences prefs = SettingKeys.getSettingsPreferences(dismissedView.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("splash.dismissed", true);
		editor.commit();
	}
}
