/*
 * Gives an ImageView a silhouette in the highlight colour for pressed and focused states by
 * wrapping its drawable in a StateListDrawable. A flag is set by apply and cleared by remove, so
 * repeated applies without a remove do nothing. The last drawable built is remembered so that a
 * view already wrapped is not wrapped again.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class PressedStateHelper
{
	private final Canvas canvas;
	private boolean pressedApplied;
	private int backgroundColor;
	private StateListDrawable appliedDrawable;

	public PressedStateHelper(Context context)
	{
		this.canvas = new Canvas();
		context.getResources();
		// The context must be a Launcher, or the cast throws ClassCastException.
		this.backgroundColor = ((Launcher)context).getLauncherTheme().getHighlightColor();
	}

	void applyPressedState(ImageView imageView)
	{
		if ((this.pressedApplied) || (imageView == null)) {
			return;
		}
		this.pressedApplied = true;
		if ((this.appliedDrawable != null) && (imageView.getDrawable() == this.appliedDrawable)) {
			return;
		}

		Bitmap pressed = createPressedBitmap(imageView, this.canvas);
		IconDrawable pressedDrawable = new IconDrawable(pressed);

		StateListDrawable cellDrawable = new StateListDrawable();
		// Both listed states share the pressed bitmap; the empty state set goes last because it
		// matches any state, which makes the original drawable the fallback.
		cellDrawable.addState(new int[] { 16842919 }, pressedDrawable);
		cellDrawable.addState(new int[] { 16842908 }, pressedDrawable);
		cellDrawable.addState(new int[0], imageView.getDrawable());
		imageView.setImageDrawable(cellDrawable);
		this.appliedDrawable = cellDrawable;
	}

	void removePressedState(ImageView imageView)
	{
		this.pressedApplied = false;
		if (imageView != null) {
			imageView.invalidate();
		}
	}

	/**
	 * Draws the drawable into a bitmap larger by SHADOW_PADDING in each dimension, so a 96x96 view
	 * at density 2 gives 120x120. SRC_IN then recolours every drawn pixel with the highlight
	 * colour while keeping that pixel's alpha.
	 */
	private Bitmap createPressedBitmap(ImageView imageView, Canvas canvas)
	{
		int padding = FolderShadowRenderer.SHADOW_PADDING;
		int w = imageView.getWidth() + padding;
		int h = imageView.getHeight() + padding;
		Bitmap pressed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(pressed);
		canvas.save();
		imageView.getDrawable().draw(canvas);
		canvas.restore();
		canvas.drawColor(this.backgroundColor, PorterDuff.Mode.SRC_IN);
		// Unbinding leaves the shared canvas without a bitmap between calls.
		canvas.setBitmap(null);
		return pressed;
	}
}
