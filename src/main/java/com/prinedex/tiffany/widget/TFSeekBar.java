/*
 * Forwards progress changes and the start and end of touch tracking to one optional
 * TFSeekBarListener; each hook does nothing while no listener is set.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TFSeekBar extends TFAbsSeekBar {
	
	private TFSeekBarListener seekBarChangeListener;
	
	public TFSeekBar(Context context) {
		super(context);
	}
	
	public TFSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onProgressChanged(float progress, boolean fromTouch) {
		super.onProgressChanged(progress, fromTouch);
		
		if ( seekBarChangeListener != null ) {
			// Passes the whole-number progress from getProgress, not the 0.0 to 1.0 fraction this
			// method receives.
			seekBarChangeListener.onProgressChanged( this, this.getProgress(), fromTouch );
		}
	}
	
	public void setOnTFSeekBarChangeListener(TFSeekBarListener l) {
		seekBarChangeListener = l;
	}

	@Override
	void onStartTrackingTouch() {
		if ( seekBarChangeListener != null ) {
			seekBarChangeListener.onStartTrackingTouch( this );
		}
	}

	@Override
	void onStopTrackingTouch() {
		if ( seekBarChangeListener != null ) {
			seekBarChangeListener.onStopTrackingTouch( this );
		}
	}

}
