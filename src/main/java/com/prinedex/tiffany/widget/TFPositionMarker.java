/*
 * Draws a horizontal row of position dots, with a highlighted marker over the current position and
 * a "more" dot at either end when there are more positions than visible slots. Callers set the
 * position count (set the maximum first), then push the marker offset and the animation offset.
 * onDraw decides whether the ends show "more" dots, creates default circle drawables for any
 * drawable not set, and hands off to drawMarkers. drawMarkers lays out the slots by gravity and
 * padding and maps the absolute offset to a visible slot. While the animation offset is fractional
 * and both ends show "more" dots, the background dots slide and scale.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 *  This view provides a position indicator drawn as circles by default.
 *  The indicator is composed of some markers which is evenly distributed with 
 *  same indexes of items in a view.
 */
public class TFPositionMarker extends View {
	private static final String LOG_TAG = "TFPositionMarker";
	/**
	 * With the default 9 slots, the middle slot index used for scrolling is 9 / 2 = 4.
	 */
	public static final int DEFAULT_MAX_POSITION_COUNT = 9;
	private int positionMaxCount = DEFAULT_MAX_POSITION_COUNT;
	
	/**
	 * Both mode constants equal 0, so a drawMode of 0 goes to the MODE_DEFAULT branch of
	 * drawByMode.
	 */
	public static final int MODE_NONE		= 0;
	
	public static final int MODE_DEFAULT	= 0;
	
	/**
	 * Private and only read in drawByMode, so it keeps 0.
	 */
	private int drawMode;
	
	/**
	 * Used as both the starting gap between slots and the diameter of the generated circles.
	 */
	private static final int DEFAULT_MARKER_SIZE 		= 15;
	/**
	 * Only read when a missing drawable is created in onDraw, so changing it after the first draw
	 * does not resize existing circles.
	 */
	private int defaultMarkerSize;
	
	/**
	 * Drawn once, in the slot given by the mapped marker offset.
	 */
	private Drawable marker;
	/**
	 * Drawn in each visible slot; drawMarkers resizes its bounds on every draw.
	 */
	private Drawable markerBackground;
	/**
	 * Drawn in the first and/or last slot when positions exist beyond that end.
	 */
	private Drawable markerMore;
	
	/** The number of simultaneously visible markers */
	private int positionCount;
	
	/** The number of total markers */
	private int totalPositionCount;
	
	/**
	 * Gap between cells; the slot pitch is maxWidth + markerPadding, for example 15 + 15 = 30.
	 */
	private int markerPadding;
	
	/** The offset that indicate the marker to be drawn*/
	private float markerOffset;
	
	/**
	 * When false, setMarkerOffset clamps the offset to 0 through totalPositionCount - 1.
	 */
	private boolean enableMarkerExceedPosition;
	
	private float animationOffset;
	private float previousAnimationOffset;
	/**
	 * Set only by setAnimationOffset from the sign of the change.
	 */
	private int animationDirection;
	private static final int DIRECTION_FORWARD = 0;
	private static final int DIRECTION_BACKWARD = 1;
	
	private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	
	private boolean useAnimationOffset = true;
	private boolean showForSinglePosition = true;
	
	public TFPositionMarker(Context context) {
		super(context);
		initDefaults();
	}
	
	public TFPositionMarker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}
	
	private void initDefaults() {
		// Clears any view background so only the dots are drawn.
		setBackgroundDrawable(null);
		
		markerPadding = DEFAULT_MARKER_SIZE;
		
		defaultMarkerSize = DEFAULT_MARKER_SIZE;
	}
	
	private void createMarker() {
		// A 0 to 360 degree arc is a filled circle; since the shape has no intrinsic size,
		// drawMarkers measures it by these bounds.
		ShapeDrawable shape = new ShapeDrawable(new ArcShape(0, 360));
		Paint paint = shape.getPaint();
		paint.setColor(Color.WHITE);
		shape.setBounds(0, 0, defaultMarkerSize, defaultMarkerSize);
		
		marker = shape;
	}
	
	private void createMarkerBackground() {
		ShapeDrawable shape = new ShapeDrawable(new ArcShape(0, 360));
		Paint paint = shape.getPaint();
		paint.setColor(Color.GRAY);
		shape.setBounds(0, 0, defaultMarkerSize, defaultMarkerSize);
		
		markerBackground = shape;
	}
	
	private void createMarkerMore() {
		ShapeDrawable shape = new ShapeDrawable(new ArcShape(0, 360));
		Paint paint = shape.getPaint();
		paint.setColor(Color.DKGRAY);
		shape.setBounds(0, 0, defaultMarkerSize, defaultMarkerSize);
		
		markerMore = shape;
	}
	
	private void drawByMode(Canvas canvas, boolean hasMoreBefore, boolean hasMoreAfter) {
		switch (drawMode) {
		case MODE_DEFAULT:
			drawMarkers(canvas, hasMoreBefore, hasMoreAfter);
			break;
		}
	}
	
	private void drawMarkers(Canvas canvas, boolean hasMoreBefore, boolean hasMoreAfter) {
		// Copies of the view padding, reused below as the mutable origin of the row.
		int paddingTop = mPaddingTop;
		int paddingBottom = mPaddingBottom;
		int paddingLeft = mPaddingLeft;
		int paddingRight= mPaddingRight;
		
		int gravity = this.gravity & Gravity.VERTICAL_GRAVITY_MASK;
		int gravity_horizontal = this.gravity & Gravity.HORIZONTAL_GRAVITY_MASK; 
		
		// Each size is the intrinsic size when positive; otherwise the current bounds are used,
		// which is how the generated circles are measured.
		int bgWidth = markerBackground.getIntrinsicWidth() > 0 ?
				markerBackground.getIntrinsicWidth() : markerBackground.getBounds().width();
		int bgHeight = markerBackground.getIntrinsicHeight() > 0 ? 
				markerBackground.getIntrinsicHeight() : markerBackground.getBounds().height();
		int markerWidth = marker.getIntrinsicWidth() > 0 ? 
				marker.getIntrinsicWidth() : marker.getBounds().width();
		int markerHeight = marker.getIntrinsicHeight() > 0 ? 
				marker.getIntrinsicHeight() : marker.getBounds().height();
		int markerMoreWidth = markerMore.getIntrinsicWidth() > 0 ? 
				markerMore.getIntrinsicWidth() : markerMore.getBounds().width();
		int markerMoreHeight = markerMore.getIntrinsicHeight() > 0 ? 
				markerMore.getIntrinsicHeight() : markerMore.getBounds().height();
			
		// A cell is as large as the bigger of marker and background; the "more" drawable is
		// centred in it but does not widen it.
		int maxWidth = bgWidth >= markerWidth ? bgWidth : markerWidth;
		int maxHeight = bgHeight >= markerHeight ? bgHeight : markerHeight;
		
		// Everything is clipped to the padded content area until restoreToCount below.
		int restoreCount = canvas.save();
		canvas.clipRect(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight()
				- paddingBottom);
		
		// TOP needs no shift. For a height of 100, no padding and a cell of 15, centring adds (100
		// - 15) / 2 = 42.
		switch (gravity) {
		case Gravity.CENTER_VERTICAL:
			paddingTop += (getHeight() - paddingTop - paddingBottom - maxHeight) / 2;
			break;
		case Gravity.BOTTOM:
			paddingTop += getHeight() - paddingBottom - maxHeight;
			break;
		}
		
		// For 9 slots, cells of 15 and a gap of 15: 9*15 + 8*15 = 255 pixels; LEFT keeps the
		// padded origin.
		int totalWidth = positionCount * maxWidth + (positionCount - 1) * markerPadding;
		switch (gravity_horizontal) {
		case Gravity.CENTER_HORIZONTAL:
			paddingLeft += (getWidth() - paddingLeft - paddingRight - totalWidth) / 2;
			break;
		case Gravity.RIGHT:
			paddingLeft += getWidth() - paddingLeft - paddingRight - totalWidth;
			break;
		}
		
		int scrollOffset = positionMaxCount / 2;
		
		// A slide runs only when the animation offset has a fraction and both ends show "more"
		// dots.
		boolean doMarkerAnimation = (int)animationOffset != animationOffset && hasMoreBefore && hasMoreAfter;
		
		// Slot 0 and the last slot are left to the "more" dots, except that the end being vacated
		// is included while sliding.
		int startPoition = doMarkerAnimation && animationDirection == DIRECTION_FORWARD ? 0 : hasMoreBefore ? 1 : 0;
		int endPosition = doMarkerAnimation && animationDirection == DIRECTION_BACKWARD ? positionCount : hasMoreAfter ? positionCount - 1 : positionCount;
		
		float markerOffset = this.markerOffset;
		// Maps the absolute offset to a slot. With 20 positions and 9 slots (middle 4), offset 10
		// pins to 4, offset 17 (at or past 15) becomes 17 - 11 = 6, and offset 3 stays 3.
		if(totalPositionCount > positionMaxCount) {
			if(markerOffset > scrollOffset && markerOffset < (totalPositionCount - scrollOffset - 1)) {
				markerOffset = scrollOffset;
			} else if(markerOffset >= (totalPositionCount - scrollOffset - 1)) {
				markerOffset -= (totalPositionCount - positionCount);
			}
		}

		// 이전 화살표 representation
		if (hasMoreBefore) {
			int markerBgPaddingLeft = (maxWidth - markerMoreWidth) / 2;
			int markerBgPaddingTop = (maxHeight - markerMoreHeight) / 2;
			// Runs once and places the leading "more" dot in slot 0.
			for (int i=0; i<1; i++) {
				int left = paddingLeft + markerBgPaddingLeft + (markerPadding + maxWidth) * i;
				int top = paddingTop + markerBgPaddingTop;
				markerMore.setBounds(left, top, left + markerMoreWidth, top + markerMoreHeight);
				
				markerMore.draw(canvas);
			}
		}

		int markerBgPaddingLeft = (maxWidth - bgWidth) / 2;
		int markerBgPaddingTop = (maxHeight - bgHeight) / 2;
		int markerBgTranslateLeft = 0;
		int markerBgWidth = 0;
		int markerBgHeight = 0;
		// Rounding leaves a value in -0.5..0.5. Going forward, progress becomes 1 minus the
		// fraction (5.3 gives 0.7); going backward it is the fraction itself (5.3 gives 0.3).
		float progress = animationOffset - Math.round(animationOffset);
		float inverseProgress;
		if (animationDirection == DIRECTION_FORWARD) {
			progress = progress > 0 ? 1 - progress : -progress;
			// With a pitch of 30 and offset 5.3, the dots shift 21 pixels right going forward, or
			// 9 pixels left going backward.
			markerBgTranslateLeft = doMarkerAnimation ? (int)((markerPadding + maxWidth) * progress) : 0;
			inverseProgress = 1 - progress;
		} else {
			progress = progress > 0 ? progress :progress + 1;
			markerBgTranslateLeft = doMarkerAnimation ? (int)(-progress * (markerPadding + maxWidth)) : 0;
			inverseProgress = 1 - progress;
		}
		for (int i = startPoition; i < endPosition; i++ ) {	// 출력될 마커 갯수 만큼 출력하기
			int left = paddingLeft + markerBgPaddingLeft + (markerPadding + maxWidth) * i + markerBgTranslateLeft;
			int top = paddingTop + markerBgPaddingTop;
			int markerBgLeft = left;
			int markerBgTop = top;
			
			if (doMarkerAnimation) {
				if (animationDirection == DIRECTION_FORWARD) {
					// Dots entering scale up by progress, and dots leaving scale down by
					// inverseProgress; the comparisons with markerOffset only match whole-number
					// slots.
					if (i == startPoition || i == markerOffset) {
						markerBgWidth = (int) (bgWidth * progress);
						markerBgHeight = (int) (bgHeight * progress);
					} else {
						markerBgWidth = bgWidth;
						markerBgHeight = bgHeight;
					}
					
					if (i == endPosition - 1 || i == markerOffset - 1) {
						markerBgWidth = (int) (markerBgWidth * inverseProgress);
						markerBgHeight = (int) (markerBgHeight * inverseProgress);
					}
				} else {
					if (i == startPoition || i == markerOffset + 1) {
						markerBgWidth = (int) (bgWidth * inverseProgress);
						markerBgHeight = (int) (bgHeight * inverseProgress);
					} else {
						markerBgWidth = bgWidth;
						markerBgHeight = bgHeight;
					}

					if (i == endPosition - 1 || i == markerOffset) {
						markerBgWidth = (int) (markerBgWidth * progress);
						markerBgHeight = (int) (markerBgHeight * progress);
					}
				}

				// Keeps a scaled dot centred in its full size: at width 15 and progress 0.7 it is
				// 10 wide and moved right by 2.
				markerBgLeft += (bgWidth - markerBgWidth) / 2;
				markerBgTop += (bgHeight - markerBgHeight) / 2;
			} else {
				markerBgWidth = bgWidth;
				markerBgHeight = bgHeight;
				// When not sliding, the slot under the marker gets no background dot.
				if (i == markerOffset) {
					continue;
				}
			}

			markerBackground.setBounds(markerBgLeft, markerBgTop, markerBgLeft + markerBgWidth, markerBgTop + markerBgHeight);
			markerBackground.draw(canvas);
		}

		// 다음 화살표 representation
		if (hasMoreAfter) {
			int markerMorePaddingLeft = (maxWidth - markerMoreWidth) / 2;
			int markerMorePaddingTop = (maxHeight - markerMoreHeight) / 2;
			for (int i=0; i<1; i++) {
				// Places the trailing "more" dot in the last slot, positionCount - 1.
				int left = paddingLeft + markerMorePaddingLeft + (markerPadding + maxWidth) * (positionCount - 1) + (markerPadding + maxWidth) * i;
				int top = paddingTop + markerMorePaddingTop;
				markerMore.setBounds(left, top, left + markerMoreWidth, top + markerMoreHeight);
				
				markerMore.draw(canvas);
			}
		}
		
		// The marker uses the truncated slot index and does not follow the slide offset.
		int left = paddingLeft + (maxWidth - markerWidth) / 2 +(int)markerOffset * (markerPadding + maxWidth);
		int top = paddingTop + (maxHeight - markerHeight) / 2;
		marker.setBounds(left, top, left + markerWidth, top + markerHeight);
		marker.draw(canvas);
		
		canvas.restoreToCount(restoreCount);
	} 
	
	/**
	 * With true (the default) the "more" indicators follow the animation offset; with false they
	 * follow the marker offset, for callers that only set the marker offset.
	 */
	public void setMarkerFlag(boolean useAnimationOffset) {
		this.useAnimationOffset = useAnimationOffset;
		invalidate();
	}
	
	/**
	 * When true, onDraw draws nothing for exactly one position; no invalidate here, so it applies
	 * on the next draw.
	 */
	public void setShowForSinglePosition(boolean show) {
		showForSinglePosition = show;
	}
	
	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
            // An axis left unset falls back to LEFT or TOP, which drawMarkers treats as no shift;
            // no redraw is requested.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            
            this.gravity = gravity;
		}
	}

	/**
	 * The number of markers to be represented.
	 * @param positionCount
	 */
	public void setPositionCount(int positionCount) {
		if (positionCount <= 0) {
			throw new RuntimeException("[TFPositionMarker] Position count must be bigger than 0. called as " + positionCount);
		}
		
		// Only the visible slot count is capped; for example, 20 positions with a maximum of 9
		// gives 9 slots and a total of 20.
		if (positionCount > positionMaxCount) {
			this.positionCount = positionMaxCount;
		} else {
			this.positionCount = positionCount;
		}
		
		totalPositionCount = positionCount;
	}
	
	/**
	 * Max count of position to show
	 * @param positionMaxCount
	 */
	public void setPositionMaxCount(int positionMaxCount) {
		// Also moves the middle slot used for scrolling. The visible count is not clamped again,
		// so set this before setPositionCount.
		this.positionMaxCount = positionMaxCount;
	}
	
	/**
	 * The drawable to represent the marker.
	 * @param marker
	 */
	public void setMarker(Drawable marker) {
		// A null drawable throws a NullPointerException here; drawMarkers prefers the intrinsic
		// size and only uses these bounds when it is not positive.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		this.marker = marker;
	}
	
	public void setMarker(Drawable marker, Drawable markerBg) {
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		markerBg.setBounds(0, 0, markerBg.getIntrinsicWidth(), markerBg.getIntrinsicHeight());

		this.marker = marker;
		this.markerBackground = markerBg;
	}
	
	/**
	 * Background drawable for the markers.
	 * @param markerBackground
	 */
	public void setMarkerBackground(Drawable markerBackground) {
		markerBackground.setBounds(0, 0, markerBackground.getIntrinsicWidth(), markerBackground.getIntrinsicHeight());
		this.markerBackground = markerBackground;
	}
	
	/**
	 * The indicator for representing existing other markers. 
	 * @param markerMore
	 */
	public void setMarkerMore(Drawable markerMore) {
		markerMore.setBounds(0, 0, markerMore.getIntrinsicWidth(), markerMore.getIntrinsicHeight());
		this.markerMore = markerMore;
	}
	
	/**
	 * The offset of marker to be drawn
	 * @param offset
	 */
	public void setMarkerOffset(float offset) {
		this.markerOffset = offset;
		
		// Clamps against totalPositionCount, so call setPositionCount first; with 20 positions, 25
		// becomes 19 and -1 becomes 0.
		if (!enableMarkerExceedPosition) {
			if (markerOffset < 0) {
				markerOffset = 0;
			} else if (markerOffset > totalPositionCount - 1) {
				markerOffset = totalPositionCount - 1;
			}
		}
		
		invalidate();
	}
	
	public void setEnableMarkerExceedPosition(boolean enable) {
		enableMarkerExceedPosition = enable;
	}
	
	public void setMarkerPadding(int padding) {
		markerPadding = padding;
	}
	
	public void setDefaultMarkerSize(int size) {
		// Zero or negative sizes are ignored, and only circles not yet created pick up the new
		// size.
		if (size > 0) {
			defaultMarkerSize = size;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn until setPositionCount has run.
		if (totalPositionCount <= 0) {
			return;
		}
		
		if (showForSinglePosition && totalPositionCount == 1) {
			return;
		}
		
		boolean hasMoreBefore = false;
		boolean hasMoreAfter = false;
		
		// "More" indicators exist only when positions exceed the slots. They follow
		// animationOffset unless setMarkerFlag(false) switched them to markerOffset.
		if (totalPositionCount > positionMaxCount) {
			// With 20 positions and 9 slots (middle 4), the leading dot shows above offset 4 and
			// the trailing dot below offset 15; the marker offset is rounded before comparing.
			int scrollOffset = positionMaxCount / 2;
			int intMarkerOffset = Math.round(markerOffset);
			if (useAnimationOffset) {
				hasMoreBefore = scrollOffset < animationOffset ? true : false;
				hasMoreAfter = animationOffset < totalPositionCount - scrollOffset - 1 ? true : false;
			} else {
				hasMoreBefore = intMarkerOffset > scrollOffset ? true : false;
				hasMoreAfter = intMarkerOffset < totalPositionCount - scrollOffset - 1? true : false;	
			}
		}
		
		// Created lazily, so drawables set before the first draw are kept and created ones are
		// reused afterwards.
		if (marker == null) {
			createMarker();
		}
		
		if (markerBackground == null) {
			createMarkerBackground();
		}
		
		if (markerMore == null) {
			createMarkerMore();
		}
		
		drawByMode(canvas, hasMoreBefore, hasMoreAfter);
	}
	
	public float getMarkerOffset() {
		return markerOffset;
	}

	/**
	 * An equal or smaller value counts as forward and a larger one as backward: 3.0 followed by
	 * 3.4 gives a difference of -0.4, so the direction is backward.
	 */
	public void setAnimationOffset(float animationOffset) {
		previousAnimationOffset = this.animationOffset;
		this.animationOffset = animationOffset;

		if ((previousAnimationOffset - this.animationOffset) < 0) {
			animationDirection = DIRECTION_BACKWARD;
		} else {
			animationDirection = DIRECTION_FORWARD;
		}

		invalidate();
	}

}
