/*
 * Draws one calendar day as a vertical stack of images: a month image in a header band, the day of
 * month as two digit images, and a weekday image below. The date lives in a shared Calendar, and
 * setDate(long) refreshes the cached month, day, weekday and yyyymmdd key that onDraw and
 * isHoliday read. onLayout splits the inner height into five equal units for the three bands.
 * onDraw centres each image in its band and shrinks it about the band centre when it is too large.
 * A band is drawn only once its image array has been supplied through setImages.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarDayView extends View {

	private static final String TAG = "CalendarDayView";
	private static final boolean DEBUG = false;

	private Rect headerRect = new Rect(); // month
	private Rect dayRect = new Rect(); // the date 
	private Rect weekdayRect = new Rect(); // day of week

	private Calendar calendar;
	private int month;
	private int day;
	private int dayOfWeek;
	/**
	 * Year, 1-based month and day packed into one decimal number; isHoliday looks this key up in
	 * holidays.
	 */
	private int dateKey;
	private HashMap holidays;

	private Drawable headerBackground, background;
	private Drawable[] monthImages; 
	private Drawable[] dayImages; // date 0 ~ 9
	private Drawable[] weekdayImages;
	/**
	 * Only the first two entries are read; when both are set they replace the two date digits.
	 */
	private Drawable[] holidayImages;

	private int padding;

	public CalendarDayView(Context context) {
		this(context, null);
	}

	public CalendarDayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}

	private void initialize() {
		if (this.calendar == null)
			this.calendar = Calendar.getInstance();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Fixed inset of 4 density-independent pixels (8 pixels at density 2), applied inside the
		// view's own padding.
		this.padding = (int) (dm.density * 4);

		// At construction the calendar still holds the current time, so the view starts on today's
		// date.
		setDate(this.calendar);
	}

	private void setDate(Calendar cal) {
		this.dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		this.month = cal.get(Calendar.MONTH);
		this.day = cal.get(Calendar.DAY_OF_MONTH);
		// The month is shifted from Calendar's 0-based value: year 1234, month index 4 and day 7
		// give 1234*10000 + 5*100 + 7 = 12340507.
		this.dateKey = cal.get(Calendar.YEAR)
				* 10000
				+ (cal.get(Calendar.MONTH) + 1)
				* 100
				+ cal.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int resolvedW = getWidth() - padding * 2 - getPaddingLeft() - getPaddingRight();
		// Inner height is cut into five units: one for the header, two for the date, one for the
		// weekday, and the two half-unit offsets below use up the fifth. With 500 inner pixels the
		// bands run 0-100, 150-350 and 400-500 from the inner top.
		int resolvedH = (getHeight() - padding * 2 - getPaddingTop() - getPaddingBottom()) / 5;

		// header
		int x = padding + getPaddingLeft();
		int y = padding + getPaddingTop();
		headerRect.set(x, y, x + resolvedW, y + resolvedH);
		// With a header background the header top is clamped to at most 2 pixels, so the month
		// image centres in a taller band reaching near the view's top edge.
		if (this.headerBackground != null) {
			headerRect.top = Math.min(2, headerRect.top);
		}

		// date number
		dayRect.set(x, headerRect.bottom, x + resolvedW,
				headerRect.bottom + 2 * resolvedH);
		dayRect.offset(0, resolvedH / 2);

		// day of week
		weekdayRect.set(x, dayRect.bottom, x + resolvedW,
				dayRect.bottom + resolvedH);
		weekdayRect.offset(0, resolvedH / 2);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// background
		if (this.background != null) {
			this.background.setBounds(0, 0, getWidth(), getHeight());
			this.background.draw(canvas);
		}

		// month
		Rect rect = this.headerRect;
		if (headerBackground != null) {
			// The header background spans the full view width from the top edge down to the
			// header's bottom, ignoring padding.
			headerBackground.setBounds(0, 0, getWidth(), rect.bottom);
			headerBackground.draw(canvas);
		}

		if (this.monthImages != null) {
			Drawable drawable = this.monthImages[this.month];
			int dstX = rect.left + (rect.width() - drawable.getIntrinsicWidth()) / 2; 
			int dstY = rect.top + (rect.height() - drawable.getIntrinsicHeight()) / 2; 

			int saveCount = 0;
			// Uniform factor that would fit the image in its band; it is applied only below 1, so
			// images shrink about the band centre but are never enlarged. A 200-wide image in a
			// 100-wide band gets 0.5.
			float scale = Math.min((float) rect.width() / drawable.getIntrinsicWidth(),
					(float) rect.height() / drawable.getIntrinsicHeight());
			if (scale < 1f) {
				// save() returns a count of at least 1, so saveCount > 0 below means a scale was
				// pushed and must be popped before the next band is drawn.
				saveCount = canvas.save();
				canvas.scale(scale, scale, rect.left + rect.width() / 2, rect.top
						+ rect.height() / 2);
			}
			drawable.setBounds(dstX, dstY, dstX + drawable.getIntrinsicWidth(), dstY
					+ drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			if (saveCount > 0) {
				canvas.restoreToCount(saveCount);
			}
		}

		// date number
		rect = this.dayRect;

		if (this.dayImages != null) {
			Drawable dayDrawable1, dayDrawable2;
			// Holiday images win only when both first entries are present; otherwise the day's own
			// digits are used, e.g. day 7 gives dayImages[0] and dayImages[7].
			boolean overrideDrawable = (this.holidayImages != null && this.holidayImages[0] != null && this.holidayImages[1] != null);
			if (overrideDrawable) {
				dayDrawable1 = this.holidayImages[0];
				dayDrawable2 = this.holidayImages[1];
			} else {
				dayDrawable1 = this.dayImages[day / 10];
				dayDrawable2 = this.dayImages[day % 10];
			}
			// The pair's width is taken as twice the first digit's width; the two digits are
			// centred as one block and the second starts where the first ends.
			int dayDrawableWidth = 2 * dayDrawable1.getIntrinsicWidth();
			int dayDrawableHeight = dayDrawable1.getIntrinsicHeight();

			int dstX = rect.left + (rect.width() - dayDrawableWidth) / 2; 
			int dstY = rect.top + (rect.height() - dayDrawableHeight) / 2; 

			int saveCount2 = 0;
			float scale = Math.min((float) rect.width() / dayDrawableWidth,
					(float) rect.height() / dayDrawableHeight);
			if (scale < 1f) {
				saveCount2 = canvas.save();
				canvas.scale(scale, scale, rect.left + rect.width() / 2, rect.top
						+ rect.height() / 2);
			}
			dayDrawable1.setBounds(dstX, dstY, dstX + dayDrawable1.getIntrinsicWidth(), dstY
					+ dayDrawable1.getIntrinsicHeight());
			dayDrawable1.draw(canvas);
			dayDrawable2.setBounds(dstX + dayDrawable1.getIntrinsicWidth(), dstY, dstX
					+ dayDrawable1.getIntrinsicWidth() + dayDrawable2.getIntrinsicWidth(), dstY
					+ dayDrawable2.getIntrinsicHeight());
			dayDrawable2.draw(canvas);
			if (saveCount2 > 0) {
				canvas.restoreToCount(saveCount2);
			}

		}

		// day of week
		if (this.weekdayImages != null) {
			rect = this.weekdayRect;
			// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this array is indexed Sunday
			// first.
			Drawable drawable = this.weekdayImages[dayOfWeek - 1];
			int dstX = rect.left + (rect.width() - drawable.getIntrinsicWidth()) / 2; 
			int dstY = rect.top + (rect.height() - drawable.getIntrinsicHeight()) / 2;

			int saveCount3 = 0;
			float scale = Math.min((float) rect.width() / drawable.getIntrinsicWidth(),
					(float) rect.height() / drawable.getIntrinsicHeight());
			if (scale < 1f) {
				saveCount3 = canvas.save();
				canvas.scale(scale, scale, rect.left + rect.width() / 2, rect.top + rect.height() / 2);
			}
			drawable.setBounds(dstX, dstY, dstX + drawable.getIntrinsicWidth(), dstY
					+ drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			if (saveCount3 > 0) {
				canvas.restoreToCount(saveCount3);
			}
		}

	}

	/**
	 * Reuses the view's calendar, refreshes the cached fields and requests a redraw; isHoliday
	 * follows the new date at once.
	 */
	public void setDate(long time) {
		this.calendar.setTimeInMillis(time);
		setDate(this.calendar);
		invalidate();
	}

	/**
	 * Keys are compared with the boxed dateKey, so they must be Integers in the same yyyymmdd
	 * form; no redraw is requested.
	 */
	public void setHolidays(HashMap holidays) {
		this.holidays = holidays;
	}

	/**
	 * The background goes to the View's own background. onDraw indexes the arrays by month (0-11),
	 * digit (0-9) and DAY_OF_WEEK - 1, so they need 12, 10 and 7 entries. No redraw is requested
	 * here.
	 */
	public void setImages(Drawable background, Drawable headerBackground, Drawable[] monthImages,
			Drawable[] weekdayImages, Drawable[] dayImages) {
		this.setBackgroundDrawable(background);
		this.headerBackground = headerBackground;
		this.monthImages = monthImages;
		this.weekdayImages = weekdayImages;
		this.dayImages = dayImages;
	}

	public void setHolidayImages(Drawable[] holidayImages) {
		this.holidayImages = holidayImages;
	}

	/**
	 * True for a Sunday or any date whose dateKey is in the holidays map.
	 */
	public boolean isHoliday() {
		return (this.dayOfWeek == Calendar.SUNDAY || (this.holidays != null && this.holidays
				.containsKey(this.dateKey)));
	}

	/**
	 * Day of month, 1 to 31, of the last date set.
	 */
	public int getDay() {
		return this.day;
	}

}
