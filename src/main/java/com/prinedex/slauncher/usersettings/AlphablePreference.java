/*
 * Preference whose icon, title and summary views can be faded to one shared alpha. The value is
 * kept in a field, so onCreateView applies it to views made later, while setAlpha applies it at
 * once to the views from the latest onCreateView.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AlphablePreference extends Preference {

	/**
	 * Views from the latest onCreateView; null before the first one or when the layout lacks that
	 * id.
	 */
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;
	private float alpha = 1f;
	
	public AlphablePreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlphablePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphablePreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		iconView = (ImageView)view.findViewById(android.R.id.icon);
		// alpha stays 1 until setAlpha is called, so a view created before that call is fully
		// opaque.
		if (iconView != null) iconView.setAlpha(alpha);
		titleView = (TextView)view.findViewById(android.R.id.title);
		if (titleView != null) titleView.setAlpha(alpha);
		summaryView = (TextView)view.findViewById(android.R.id.summary);
		if (summaryView != null) summaryView.setAlpha(alpha);
		return view;
	}

	
	/**
	 * Each null check covers both no view created yet and a layout without that id; the stored
	 * value is still used by later views.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		if (iconView != null) iconView.setAlpha(alpha);
		if (titleView != null) titleView.setAlpha(alpha);
		if (summaryView != null) summaryView.setAlpha(alpha);
	}
	
}
