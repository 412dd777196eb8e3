/*
 * Splash variant that ignores the back button, labels the start button help_button_atom_start, and
 * always inflates its own splash layout on top after the help step.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.dlto.atom.launcher.R;

public class SplashActivityOnLauncher extends SplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because showHelpOverlay reads helpAlpha during that call,
		// which gives a 0.90 overlay.
		helpAlpha = 0.90f;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		// Back press is ignored on this screen.
	}

	@Override
	String getStartButtonText() {
		return getString(R.string.help_button_atom_start);
	}

	@Override
	protected boolean showHelpIfNeeded() {
		super.showHelpIfNeeded();

		View splashLayout = ((ViewStub) findViewById(R.id.splash_activity_help_splash_stub))
				.inflate();
		splashLayout.setVisibility(View.VISIBLE);
		splashLayout.bringToFront();

		return true;
	}

}
