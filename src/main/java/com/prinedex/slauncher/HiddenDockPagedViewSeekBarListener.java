/*
 * Maps the seek bar to the launcher's background alpha in reverse: progress 30 sets 100 - 30 = 70,
 * with 500 as the fixed second argument. blockTouch is raised while the thumb is being dragged and
 * cleared when the drag ends.
 */
package com.prinedex.slauncher;

import com.prinedex.tiffany.widget.TFSeekBar;
import com.prinedex.tiffany.widget.TFSeekBarListener;

class HiddenDockPagedViewSeekBarListener implements TFSeekBarListener
{
	final HiddenDockPagedView pagedView;
	
	HiddenDockPagedViewSeekBarListener(HiddenDockPagedView pagedView)
	{
		this.pagedView = pagedView;
	}
	
	@Override
	public void onProgressChanged(TFSeekBar seekBar, int progress, boolean fromUser)
	{
		pagedView.launcher.setBackgroundAlpha(100 - progress, 500);
	}
	
	@Override
	public void onStartTrackingTouch(TFSeekBar seekBar)
	{
		pagedView.blockTouch = true;
	}
	
	@Override
	public void onStopTrackingTouch(TFSeekBar seekBar)
	{
		pagedView.blockTouch = false;
	}
}
