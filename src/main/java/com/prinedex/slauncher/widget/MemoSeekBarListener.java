/*
 * Seek bar listener that turns every progress change, whether from the user or not, into a memo
 * text size and applies it right away; the start and stop of tracking do nothing.
 */
package com.prinedex.slauncher.widget;

import com.prinedex.tiffany.widget.TFSeekBar;
import com.prinedex.tiffany.widget.TFSeekBarListener;

class MemoSeekBarListener implements TFSeekBarListener {
	
	final MemoConfigureActivity activity;
	
	MemoSeekBarListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStartTrackingTouch(TFSeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(TFSeekBar seekBar) {
	}
	
	@Override
	public void onProgressChanged(TFSeekBar seekBar,
			int progress, boolean fromUser) {
		activity.setTextSizeFromProgress(progress);
		activity.applyTextSize();
	}
}
