/*
 * Search bar container whose frame background and search and voice icons come from the app's own
 * resources. The drawables load in the constructor, and the two icons are applied to the child
 * image views once inflation finishes, so the inflated layout must contain the referenced ids.
 * Long-click listeners go to each direct child rather than to the container.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dlto.atom.launcher.R;

public class SearchWidget extends RelativeLayout {
    
	ImageView searchButton;
	ImageView voiceButton;
	LinearLayout buttonContainer;
	LinearLayout voiceContainer;
    
	Drawable frameDrawable;
	Drawable searchButtonDrawable;
	Drawable voiceDrawable;
	
	public SearchWidget(Context context) {
        this(context, null);
    }

    public SearchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources r = context.getResources();
        // The frame is set as background at once. The two icon drawables wait for onFinishInflate,
        // since the buttons do not exist yet.
        frameDrawable = r.getDrawable( R.drawable.search_frame );
        searchButtonDrawable = r.getDrawable( R.drawable.widget_search_btn );
        voiceDrawable = r.getDrawable( R.drawable.ic_home_voice_search_holo );
        setBackgroundDrawable(frameDrawable);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buttonContainer = (LinearLayout)findViewById(R.id.search_widget_button_container);
        voiceContainer = (LinearLayout)findViewById(R.id.voice_button_widget_container);
        searchButton = (ImageView)findViewById(R.id.search_button);
        voiceButton = (ImageView)findViewById(R.id.voice_button);
        searchButton.setImageDrawable(searchButtonDrawable);
        voiceButton.setImageDrawable(voiceDrawable);
    }
    
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The container itself keeps no long-click listener. Only the children present at call
        // time receive it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(listener);
        }
    }
}
