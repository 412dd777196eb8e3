/*
 * A LinearLayout for help content that, after inflation, hides the views with ids
 * help_facebook_description, help_facebook_description_top_padding and help_facebook_button when
 * LauncherApplication reports platform version 1; on other versions it changes nothing.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dlto.atom.launcher.R;

public class HelpContentLinearLayout extends LinearLayout {

	public HelpContentLinearLayout(Context context) {
		this(context, null);
	}

	public HelpContentLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HelpContentLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int platform_version = LauncherApplication.getPlatformVersion();
		if(platform_version == 1)	{
			// All three ids must exist among the inflated children, because each found view is
			// used without a null check.
			View facebook_description = findViewById(R.id.help_facebook_description);
			View facebook_description_top_padding = findViewById(R.id.help_facebook_description_top_padding);
			View facebook_button = findViewById(R.id.help_facebook_button);
			facebook_description.setVisibility(View.GONE);
			facebook_description_top_padding.setVisibility(View.GONE);
			facebook_button.setVisibility(View.GONE);
		}
	}
}
