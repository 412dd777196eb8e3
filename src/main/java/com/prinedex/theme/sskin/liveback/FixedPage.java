/*
 * Page that fits a fixed background into the view by choosing a source rectangle of the background
 * and per-axis scale factors, then lets AbstractPage finish. Multi-page layouts and backgrounds at
 * least as tall as wide stretch the whole image to the view on each axis independently. A
 * landscape background is compared with the screen's aspect ratio and either cropped vertically
 * about its center or cut to a left-aligned window at uniform scale.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

public class FixedPage extends AbstractPage {

	public FixedPage(Context context, PageDrawer drawer) {
		super(context, drawer);
	}

	@Override
	public boolean adjustToScreen() {
		// Without a background, it returns false and the base adjustment is never run.
		if (background == null) return false;
		final int screenWidth = pageManager.getViewWidth();
		final int screenHeight = pageManager.getViewHeight();
		final int backgroundWidth = background.getIntrinsicWidth();
		final int backgroundHeight = background.getIntrinsicHeight();
		if (pageManager.isMultiPage()) {
			scaleX = ((float) screenWidth)/(float) backgroundWidth;
			scaleY = ((float) screenHeight)/(float) backgroundHeight;
			drawSrcRect.left = 0;
			drawSrcRect.right = backgroundWidth;
			drawSrcRect.top = 0;
			drawSrcRect.bottom = backgroundHeight;
		} else if (backgroundWidth > backgroundHeight) {
			float screenRatio = (float) screenWidth/screenHeight;
			float pageRatio = (float) backgroundWidth/backgroundHeight;
			
			LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]bg width=" + backgroundWidth + " height=" + backgroundHeight);
			LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]screen width=" + screenWidth + " height=" + screenHeight);
			LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]screenRatio=" + screenRatio + " pageRatio=" + pageRatio);
			
			// Screen wider than the page: full width is kept and the height is cropped about the
			// center, e.g. a 1200x800 background on a 1080x540 screen gives adjustedHeight 600,
			// offset 100, source rows 100 to 700, and both scales 0.9.
			if (screenRatio > pageRatio) {
				drawSrcRect.left = 0;
				drawSrcRect.right = backgroundWidth;
				int adjustedHeight = (int)(backgroundWidth / screenRatio);
				int offset = (backgroundHeight - adjustedHeight)/2;
			    drawSrcRect.top = offset;
			    drawSrcRect.bottom = offset + adjustedHeight;
				scaleX = (float)screenWidth/backgroundWidth;
				scaleY = (float)screenHeight/adjustedHeight;
				centered = false;
				
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]screenRatio=" + screenRatio);
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]pageRatio=" + pageRatio);
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]adjustedPageHeight=" + adjustedHeight);
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]draw rect top=" + drawSrcRect.top);
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]draw rect height=" + drawSrcRect.height());
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]mFitRatioWidth=" + scaleX + " mFitRatioHeight=" + scaleY);
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]mDrawSrcRect=" + drawSrcRect);
			} else {
				// Otherwise full height is kept and the width is cut to height times screen ratio
				// from the left, e.g. 1200x800 on 1080x1920 gives right 450 and a uniform scale of
				// 1920 / 800 = 2.4; baseRect records this window and centered is set.
				drawSrcRect.left = 0;
				drawSrcRect.right = (int) (backgroundHeight * screenRatio);
				drawSrcRect.top = 0;
				drawSrcRect.bottom = backgroundHeight;
			
				LivebackDebug.debugLiveback("[FixedPage.adjustToScreen]adjusted width=" + drawSrcRect.width() + " height=" + drawSrcRect.height());
				scaleX = scaleY = (float)screenHeight/drawSrcRect.height();
				
				baseRect.set(drawSrcRect);
				centered = true;
			}
		} else {
			scaleX = ((float) screenWidth)/(float) backgroundWidth;
			scaleY = ((float) screenHeight)/(float) backgroundHeight;
			drawSrcRect.left = 0;
			drawSrcRect.right = backgroundWidth;
			drawSrcRect.top = 0;
			drawSrcRect.bottom = backgroundHeight;
		}
		// Whichever branch ran, the base class finishes the adjustment using the rectangle and
		// scales set above.
		return super.adjustToScreen();
	}
}
