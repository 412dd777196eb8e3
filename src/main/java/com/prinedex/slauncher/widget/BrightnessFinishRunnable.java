/*
 * Finishes the brightness activity whenever it runs.
 */
package com.prinedex.slauncher.widget;

class BrightnessFinishRunnable implements Runnable{
	final BrightnessActivity activity;
	
	BrightnessFinishRunnable(BrightnessActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(){
		activity.finish();
	}
}
