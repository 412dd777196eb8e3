/*
 * Restarts the help animation, resetting the views first so it plays from its starting state.
 */
package com.prinedex.slauncher;

class HelpStartRunnable implements Runnable
{
	final HelpContentView view;
	
	HelpStartRunnable(HelpContentView view)
	{
		this.view = view;
	}
	
	public void run()
	{
		this.view.resetViews();
		this.view.animatorSet.start();
	}
}
