/*
 * Sets a view's background to its source's drawable on each apply; the constructor's assert runs
 * only when assertions are enabled.
 */
package com.prinedex.theme.sskin;

import android.view.View;

public class ViewBackgroundApplier implements DrawableCallback
{

	private View view;

	public ViewBackgroundApplier(View aView)
	{
		assert aView != null;
		view = aView;
		return;
	}

	@Override
	public void apply(DrawableSource source)
	{
		view.setBackgroundDrawable(source.getDrawable());
	}

}
