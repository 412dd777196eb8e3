/*
 * Shows a help overlay with swipeable pages, a page marker and a start button, but only while the
 * stored "help.dismissed" flag is false; otherwise the activity finishes right away. onCreate
 * builds the overlay through showHelpIfNeeded and registers a receiver for the FINISH_SPLASH
 * broadcast, which onDestroy unregisters. Each onResume posts dismissTask again to run three
 * seconds later, and onDestroy cancels it. Subclasses supply the start button text and may change
 * helpAlpha before onCreate runs.
 */
package com.prinedex.slauncher.usersettings;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.CreateCopyHomeDialog;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.SettingKeys;
import com.prinedex.tiffany.widget.TFPositionMarker;

public abstract class SplashActivity extends Activity {

	private ColorFilterProvider drawableCache;

	TFPositionMarker positionMarker;
	LayoutInflater layoutInflater;

	private final android.os.Handler handler = new android.os.Handler();

	private SplashFinishReceiver finishReceiver = new SplashFinishReceiver(this);
	/**
	 * Target alpha of the overlay, read by showHelpOverlay during onCreate, so subclasses must set
	 * it before calling super.onCreate.
	 */
	protected float helpAlpha = 1.0f;

	private Runnable dismissTask = new SplashHelpRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		drawableCache = ((LauncherApplication) getApplication()).getColorFilterProvider();
		layoutInflater = getLayoutInflater();

		showHelpIfNeeded();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.prinedex.slauncher.intent.action.FINISH_SPLASH");
		registerReceiver(finishReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(dismissTask);
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		scheduleAutoDismiss();
	}

	public void onClickNextButton(View v) {
		ViewPager pager = (ViewPager) findViewById(R.id.help_pager);
		int pos = pager.getCurrentItem();
		pager.setCurrentItem(++pos, true);
	}

	/**
	 * Finishes first and then starts a one-second fade of the overlay.
	 */
	public void onClickDismissHelp(View v) {
		finish();

		fadeOutHelp(1000);
	}

	public void onClickCopyHome(View v) {
		fadeOutHelp(1000);

		CreateCopyHomeDialog fragment = CreateCopyHomeDialog.newInstance(true);
		fragment.show(getFragmentManager(), "HelpCreateBackupDialog");
	}

	protected boolean showHelpIfNeeded() {
		// Returns true on both paths; when the overlay is not shown, the activity finishes
		// instead.
		if (!showHelpOverlay(false, 0)) {
			finish();
			return true;
		}
		return true;
	}

	private void scheduleAutoDismiss() {
		// Removing first keeps only one pending dismissTask, so it runs 3000 ms after the latest
		// resume rather than once per resume.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask, 3000);
	}

	private boolean showHelpOverlay(boolean animation, int startDelay) {

		final SharedPreferences preferences = SettingKeys
				.getSettingsPreferences(this);
		final boolean dismissed = preferences.getBoolean(
				"help.dismissed", false);
		// The flag is set before the overlay is built, so the overlay shows once and later
		// launches take the finish path.
		if (dismissed) {
			return false;
		}

		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("help.dismissed", true);
			editor.commit();
		}

		ViewStub stub = (ViewStub) findViewById(R.id.splash_activity_help_layout_stub);
		// A ViewStub can be inflated only once, which fits the single pass the dismissed flag
		// allows.
		final View helpLayout = stub.inflate();
		if (helpLayout == null) {
			return true;
		}

		{
			Button startButton = (Button) helpLayout
					.findViewById(R.id.help_atomstart_button);
			startButton.setText(getStartButtonText());
		}

		ViewPager pager = (ViewPager) helpLayout
				.findViewById(R.id.help_pager);
		final HelpPagerAdapter adapter = new HelpPagerAdapter(this, this);
		pager.setAdapter(adapter);

		// With saving turned off, a recreated activity does not restore a later page, and the
		// pager starts at page 0 below.
		pager.setSaveEnabled(false);

		positionMarker = (TFPositionMarker) findViewById(R.id.help_pagermarker);

		// One marker per entry of Launcher.helpLayouts.
		positionMarker.setPositionMaxCount(Launcher.helpLayouts.length);
		positionMarker.setPositionCount(Launcher.helpLayouts.length);
		positionMarker.setMarkerOffset(0.f);

		Drawable markerFocusedDrawable = drawableCache
				.getDrawableForResource(R.drawable.help_pagemarker_selected);
		Drawable markerDrawable = drawableCache
				.getDrawableForResource(R.drawable.help_pagemarker);
		positionMarker.setMarker(markerFocusedDrawable, markerDrawable);

		// The marker size comes from the selected marker drawable's intrinsic width.
		int markerSize = markerFocusedDrawable.getIntrinsicWidth();
		positionMarker.setDefaultMarkerSize(markerSize);

		positionMarker
				.setMarkerPadding(getResources().getDimensionPixelSize(
						R.dimen.help_positionmarker_gap));

		positionMarker.setGravity(Gravity.CENTER);

		pager.setCurrentItem(0);

		helpLayout.bringToFront();

		// A hardware layer lets the alpha fade draw from a cached layer; buildLayer creates it
		// before the animation starts.
		helpLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		if (animation) {
			helpLayout.buildLayer();
			helpLayout.setAlpha(0.f);
			helpLayout.animate().alpha(helpAlpha)
					.setInterpolator(new AccelerateInterpolator())
					.setDuration(550).setStartDelay(startDelay).start();
		} else {
			helpLayout.setAlpha(helpAlpha);
		}
		return true;
	}

	void fadeOutHelp(int duration) {
		// If no view has this id, the fade is skipped.
		View helpLayout = findViewById(R.id.splash_activity_help_layout);
		if (helpLayout != null) {
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(helpLayout,
					"alpha", 0);
			fadeOut.setDuration(duration);
			fadeOut.addListener(new HelpDismissAnimatorListener(this, helpLayout));
			fadeOut.start();
		}
	}

	abstract String getStartButtonText();

}
