package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dlto.atom.launcher.R;
import com.google.android.collect.Maps;
import com.prinedex.slauncher.HelpContentView;
import com.prinedex.slauncher.Launcher;

import java.util.Map;

/**
 * Pages help screens, one page for each layout in Launcher.helpLayouts.
 */
class HelpPagerAdapter extends PagerAdapter {
	final SplashActivity activity;
	
	Context context;
	
	// Map to reconstruct the page view from its position.
	Map pageViews = Maps.newHashMap();

	public HelpPagerAdapter(SplashActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	// Return the number of views.
	public int getCount() {
		return Launcher.helpLayouts.length;
	}

	// Return the View(Page) with the given index and package it up as an
	// object so that the ViewPager can use it.
	public Object instantiateItem(View view, int position) {
		// The page is inflated with no parent and added to the pager just below.
		View pageView = activity.layoutInflater.inflate(Launcher.helpLayouts[position], null);
		
		// Enables hardware rendering of animations
		pageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		ViewPager viewPager = (ViewPager) view;
		viewPager.addView(pageView);
		pageViews.put(position, pageView);

		return pageView;
	}

	// Remove the destroyed page
	public void destroyItem(View view, int position, Object o) {
		ViewPager viewPager = (ViewPager) view;
		viewPager.removeView((View) o);
		pageViews.remove(position);
	}

	// Return if the package of Views(Page) we're using is associated with
	// the given key object. We set the content view in instantiateItem().
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return (view == object);
	}

	// Receive the current selected child view of the ViewPager.
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		
		Button nextButton = (Button) activity.findViewById(R.id.help_next_button);
		Button copyHomeButton = (Button) activity.findViewById(R.id.help_copyhome_button);
		Button startButton = (Button) activity.findViewById(R.id.help_atomstart_button);
		
		if (position == Launcher.helpLayouts.length - 1) {
			nextButton.setVisibility(View.INVISIBLE);
			copyHomeButton.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
			copyHomeButton.setVisibility(View.INVISIBLE);
			startButton.setVisibility(View.INVISIBLE);
		}
		
		activity.positionMarker.setMarkerOffset(position);
		
		if (activity.positionMarker.getParent() != null) {
			((View) activity.positionMarker.getParent()).invalidate();
		}
		
		// Only the current page animates. Every child is cast to HelpContentView, so each help
		// layout's root must be one.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			
			if (object == child) {
				((HelpContentView) child).startAnimation();
			} else {
				((HelpContentView) child).cancelAnimation();
			}
		}
	}
}
