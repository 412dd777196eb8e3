/*
 * Draws glows and outlined shadows around icon bitmaps using blurred alpha masks. Blur filters and
 * padding are built once from screen density in the static block, so their radii scale with
 * density. The four Paint objects and the offset array are reused by every call, so calls on one
 * instance must not overlap. The glow methods blend a blurred copy onto the caller's canvas, while
 * drawBlurredShadow replaces the source bitmap's own pixels with outline layers. The size-named
 * shadow methods only pick a blur level: large uses 0, medium 1 and small 2.
 */
package com.prinedex.slauncher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

public class FolderShadowRenderer {
	/**
	 * Blur levels select filter pairs in drawBlurredShadow: level 0 uses medium outer and large
	 * inner blur, level 1 small outer and small inner, level 2 large outer and medium inner; any
	 * other value throws.
	 */
	private static final int BLUR_LEVEL_0 = 0;
	private static final int BLUR_LEVEL_1 = 1;
	private static final int BLUR_LEVEL_2 = 2;
	/**
	 * Both scale with density and the int cast truncates: density 2.0 gives 2 and 24 pixels,
	 * density 1.5 gives 1 and 18.
	 */
	public static final int OUTLINE_WIDTH;
	public static final int SHADOW_PADDING;
	private static final BlurMaskFilter OUTER_BLUR_LARGE;
	private static final BlurMaskFilter OUTER_BLUR_MEDIUM;
	private static final BlurMaskFilter OUTER_BLUR_SMALL;
	private static final BlurMaskFilter OUTER_BLUR_TINY;
	private static final BlurMaskFilter INNER_BLUR_MEDIUM;
	private static final BlurMaskFilter INNER_BLUR_LARGE;
	private static final BlurMaskFilter INNER_BLUR_SMALL;
	private static final MaskFilter ALPHA_CLIP_TABLE;
	private final Paint fillPaint;
	private final Paint blurPaint;
	private final Paint clearPaint;
	private final Paint maskPaint;
	private int[] offset;

	/**
	 * Maps progress 0..1 to a falling factor: 0 gives 0.6^1.5 ≈ 0.465, 0.5 gives 0.3^1.5 ≈ 0.164,
	 * and 1 gives 0.
	 */
	public static float fadeOutCurve(float percentage)
	{
		percentage = 0.6F * (1.0F - percentage);
		return (float)Math.pow(percentage, 1.5D);
	}

	/**
	 * Rises along a 1.5-power curve and reaches 1 at 95% progress, then stays at 1; for example
	 * 0.475 gives 0.5^1.5 ≈ 0.354.
	 */
	public static float fadeInCurve(float percentage)
	{
		float multiplier = 0.95F;
		if (percentage < multiplier) {
			return (float)Math.pow(percentage / multiplier, 1.5D);
		}
		return 1.0F;
	}

	static
	{
		// Density is read once at class load, so a later density change does not resize these
		// sizes or filters.
		float density = LauncherApplication.getScreenDensity();

		OUTLINE_WIDTH = (int)(1.0F * density);
		SHADOW_PADDING = (int)(12.0F * density);

		OUTER_BLUR_LARGE = new BlurMaskFilter(12.0F * density, BlurMaskFilter.Blur.OUTER);
		OUTER_BLUR_MEDIUM = new BlurMaskFilter(6.0F * density, BlurMaskFilter.Blur.OUTER);
		OUTER_BLUR_SMALL = new BlurMaskFilter(2.0F * density, BlurMaskFilter.Blur.OUTER);
		OUTER_BLUR_TINY = new BlurMaskFilter(1.0F * density, BlurMaskFilter.Blur.OUTER);

		INNER_BLUR_MEDIUM = new BlurMaskFilter(6.0F * density, BlurMaskFilter.Blur.NORMAL);
		INNER_BLUR_LARGE = new BlurMaskFilter(4.0F * density, BlurMaskFilter.Blur.NORMAL);
		INNER_BLUR_SMALL = new BlurMaskFilter(2.0F * density, BlurMaskFilter.Blur.NORMAL);

		ALPHA_CLIP_TABLE = TableMaskFilter.CreateClipTable(0, 200);
	}

	public FolderShadowRenderer() {
		this.fillPaint = new Paint();
		this.blurPaint = new Paint();
		this.clearPaint = new Paint();
		this.maskPaint = new Paint();
		this.offset = new int[2];

		this.fillPaint.setFilterBitmap(true);
		this.fillPaint.setAntiAlias(true);
		this.blurPaint.setFilterBitmap(true);
		this.blurPaint.setAntiAlias(true);
		// DST_OUT makes anything drawn with clearPaint erase the destination wherever the source
		// is opaque.
		this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		this.clearPaint.setFilterBitmap(true);
		this.clearPaint.setAntiAlias(true);
		this.maskPaint.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
	}

	/**
	 * Extracts a medium outer blur of the source alpha into a new bitmap, with its position
	 * relative to the source written into the shared offset array. It then draws that bitmap
	 * tinted with glowColor and recycles it.
	 */
	public void drawOuterGlow(Bitmap hiresBitmap, Canvas canvas, int glowColor)
	{
		this.blurPaint.setMaskFilter(OUTER_BLUR_MEDIUM);
		Bitmap glowOut = hiresBitmap.extractAlpha(this.blurPaint, this.offset);

		this.fillPaint.setMaskFilter(ALPHA_CLIP_TABLE);
		this.fillPaint.setAlpha(150);
		this.fillPaint.setColor(glowColor);

		canvas.drawBitmap(glowOut, this.offset[0], this.offset[1], this.fillPaint);

		glowOut.recycle();
	}

	/**
	 * Works like drawOuterGlow, but with the large outer blur, giving a wider halo.
	 */
	void drawLargeGlow(Bitmap hiresBitmap, Canvas canvas, int glowColor)
	{
		this.blurPaint.setMaskFilter(OUTER_BLUR_LARGE);
		Bitmap glowOut = hiresBitmap.extractAlpha(this.blurPaint, this.offset);

		this.fillPaint.setMaskFilter(ALPHA_CLIP_TABLE);
		this.fillPaint.setAlpha(150);
		this.fillPaint.setColor(glowColor);

		canvas.drawBitmap(glowOut, this.offset[0], this.offset[1], this.fillPaint);

		glowOut.recycle();
	}

	void drawShadow(Bitmap hiresBitmap, Canvas canvas, int outlineColor, int glowColor, int blurThickness)
	{
		drawBlurredShadow(hiresBitmap, canvas, outlineColor, glowColor, this.maskPaint, blurThickness);
	}

	/**
	 * Rebuilds hiresBitmap in place: its pixels are cleared and replaced by an inner outline and
	 * an outer blur in the stroke colour, plus a tighter outer shadow in the glow colour. The
	 * canvas is rebound to temporary bitmaps along the way and unbound in finally, so the caller's
	 * canvas ends with no bitmap. A null paint falls back to maskPaint for extracting the shape.
	 */
	void drawBlurredShadow(Bitmap hiresBitmap, Canvas canvas, int stroke, int glow, Paint paint, int blurThickness)
	{
		try
		{
			BlurMaskFilter blurMaskFilter;

			int[] offset = this.offset;
			Bitmap shape = hiresBitmap.extractAlpha(paint == null ? this.maskPaint : paint, offset);

			switch (blurThickness) {
			case BLUR_LEVEL_0:
				blurMaskFilter = OUTER_BLUR_MEDIUM;
				break;
			case BLUR_LEVEL_1:
				blurMaskFilter = OUTER_BLUR_SMALL;
				break;
			case BLUR_LEVEL_2:
				blurMaskFilter = OUTER_BLUR_LARGE;
				break;
			default:
				throw new RuntimeException("Invalid blur thickness");
			}

			this.blurPaint.setMaskFilter(blurMaskFilter);

			int[] outerBlurredOffset = new int[2];
			Bitmap outerBlurred = shape.extractAlpha(this.blurPaint, outerBlurredOffset);

			// Level 2 pairs its large outer blur with the small shadow; levels 0 and 1 use the
			// tiny one.
			if (blurThickness == BLUR_LEVEL_2)
			{
				this.blurPaint.setMaskFilter(OUTER_BLUR_SMALL);
			}
			else
			{
				this.blurPaint.setMaskFilter(OUTER_BLUR_TINY);
			}

			int[] outerShadowOffset = new int[2];
			Bitmap outerShadow = shape.extractAlpha(this.blurPaint, outerShadowOffset);

			// Drawing black with SRC_OUT inverts the shape into a mask of everything outside the
			// icon, which the inner blur then spreads back inward.
			canvas.setBitmap(shape);
			canvas.drawColor(-16777216, PorterDuff.Mode.SRC_OUT);

			switch (blurThickness)
			{
			case BLUR_LEVEL_0:
				blurMaskFilter = INNER_BLUR_LARGE;
				break;
			case BLUR_LEVEL_1:
				blurMaskFilter = INNER_BLUR_SMALL;
				break;
			case BLUR_LEVEL_2:
				blurMaskFilter = INNER_BLUR_MEDIUM;
				break;
			default:
				throw new RuntimeException("Invalid blur thickness");
			}

			this.blurPaint.setMaskFilter(blurMaskFilter);

			int[] innerBlurredOffset = new int[2];
			Bitmap innerBlurred = shape.extractAlpha(this.blurPaint, innerBlurredOffset);

			// Erases the unblurred inverted shape from its blur, leaving only the soft band that
			// bled inside the icon. The two rects clear the strips left of and above the shape's
			// origin, whose widths are the negated offsets.
			canvas.setBitmap(innerBlurred);
			canvas.drawBitmap(shape, -innerBlurredOffset[0], -innerBlurredOffset[1], this.clearPaint);
			canvas.drawRect(0.0F, 0.0F, -innerBlurredOffset[0], innerBlurred.getHeight(), this.clearPaint);
			canvas.drawRect(0.0F, 0.0F, innerBlurred.getWidth(), -innerBlurredOffset[1], this.clearPaint);

			// Clears the source so only the new outline layers remain on it.
			canvas.setBitmap(hiresBitmap);
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);

			this.fillPaint.setColor(stroke);
			canvas.drawBitmap(innerBlurred, innerBlurredOffset[0], innerBlurredOffset[1], this.fillPaint);
			canvas.drawBitmap(outerBlurred, outerBlurredOffset[0], outerBlurredOffset[1], this.fillPaint);

			this.fillPaint.setColor(glow);
			canvas.drawBitmap(outerShadow, outerShadowOffset[0], outerShadowOffset[1], this.fillPaint);

			innerBlurred.recycle();
			outerBlurred.recycle();
			outerShadow.recycle();
			shape.recycle();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			System.gc();
		} finally {
			canvas.setBitmap(null);
		}
	}

	void drawSmallShadow(Bitmap hiresBitmap, Canvas canvas, int stroke, int glow)
	{
		drawShadow(hiresBitmap, canvas, stroke, glow, BLUR_LEVEL_2);
	}

	void drawLargeShadow(Bitmap hiresBitmap, Canvas canvas, int stroke, int glow)
	{
		drawShadow(hiresBitmap, canvas, stroke, glow, BLUR_LEVEL_0);
	}

	void drawPaintedShadow(Bitmap hiresBitmap, Canvas canvas, int stroke, int glow, Paint paint)
	{
		drawBlurredShadow(hiresBitmap, canvas, stroke, glow, paint, BLUR_LEVEL_1);
	}

	public void drawMediumShadow(Bitmap hiresBitmap, Canvas canvas, int stroke, int glow)
	{
		drawShadow(hiresBitmap, canvas, stroke, glow, BLUR_LEVEL_1);
	}
}
