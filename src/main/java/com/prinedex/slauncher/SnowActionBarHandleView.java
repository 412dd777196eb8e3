/*
 * An ImageView that shows the left-arrow handle image from the Launcher's resource loader; every
 * constructor sets it, so the view must be created with a Launcher as its context.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

public class SnowActionBarHandleView extends ImageView {
	public SnowActionBarHandleView(Context context) {
		super(context);
		
		setLeftArrowDrawable(context);
	}

	public SnowActionBarHandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setLeftArrowDrawable(context);
	}

	public SnowActionBarHandleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		setLeftArrowDrawable(context);
	}

	private void setLeftArrowDrawable(Context context) {
		Launcher l = (Launcher)context;
		Drawable d = l.getResourceLoader().getDrawable(R.drawable.actionbar_left_handle_left_arrow);
		
		// A null drawable leaves the image from the layout attributes.
		if(d != null) {
			setImageDrawable(d);
		}
	}
}
