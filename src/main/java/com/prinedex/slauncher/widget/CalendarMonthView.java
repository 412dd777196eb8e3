/*
 * Draws a month calendar: a header with the month number on the left and the year on the right, a
 * row of weekday labels, and a grid of day numbers for the shown month. setup(year, month) fills
 * per-cell day texts and in-month flags and counts the week rows the month needs, and onLayout
 * then uses that count to size grid cells and text. onDraw renders each part from digit and
 * weekday images when they are set and falls back to Paint text otherwise. Each in-month day is
 * coloured as normal, holiday or today. Holidays come from a map keyed by yyyymmdd integers; today
 * is a separate Calendar refreshed by setup and setToday.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarMonthView extends View {

    private static final String TAG = "CalendarView";
    private static final boolean DEBUG = false;

    /**
     * Six rows of seven cells hold any month; only weekRows rows share the grid height.
     */
    private static final int ROWS = 6;
    private static final int DAYS_PER_WEEK = 7;

    /** year */
    private Paint yearPaint;
    /** month */
    private Paint dayNumberPaint;
    /** day of week */
    private Paint weekdayPaint;
    /** day number */
    private Paint dayPaint, todayPaint;
    
    private int normalColor;
    private int holidayColor;
    private int otherMonthColor;
    private int todayColor;
    private int cellCount = ROWS * DAYS_PER_WEEK;

    /**
     * Medium-length weekday names in display order, starting at firstDayOfWeek.
     */
    private String[] weekdayNames = new String[DAYS_PER_WEEK];
    /**
     * Day-of-month text for each of the 42 cells; inMonth marks which cells belong to the shown
     * month.
     */
    private String[] dayTexts;
    private boolean[] inMonth;

    /**
     * shownCalendar is left on the 1st of the shown month after setup; today holds the date
     * highlighted in the grid.
     */
    private Calendar shownCalendar, today;
    private HashMap holidays;

    private Drawable[] dayDigitImages;  // 10
    private Drawable[] yearDigitImages; // 10
    private Drawable[] weekdayImages;   // 7

    private Drawable todayDrawable, holidayDrawable;

    private int firstDayOfWeek;
    /**
     * Rows the shown month actually occupies, 4 to 6, recomputed by setup, which the constructor
     * already calls.
     */
    private int weekRows = 5;
    private int cellWidth, cellHeight;
    private int year, month;

    private Rect headerRect = new Rect();
    private Rect weekdayRect = new Rect();
    private Rect gridRect = new Rect();

    /**
     * Upper bound in pixels for the day-number text, whatever the cell size.
     */
    private int maxDayTextSize = 30;
    private boolean todayEnabled = true;

    private int padding;

    public CalendarMonthView(Context context) {
        this(context, null);
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    private void initialize() {
        if (this.today == null)
            this.today = Calendar.getInstance();
        if (this.shownCalendar == null)
            this.shownCalendar = Calendar.getInstance();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.padding = (int) (dm.density * 4);

        initPaints();
        initColors();

        // The view starts on today's month.
        setup(this.today.get(Calendar.YEAR), this.today.get(Calendar.MONTH));
    }

    private void initPaints() {
        this.yearPaint = new Paint();
        this.dayNumberPaint = new Paint();
        this.weekdayPaint = new Paint();
        this.dayPaint = new Paint();
        this.todayPaint = new Paint();

        this.yearPaint.setAntiAlias(true);
        this.yearPaint.setStyle(Style.FILL);
        this.yearPaint.setTextAlign(Paint.Align.CENTER);
        this.yearPaint.setColor(0xffa0a0a0);

        this.dayNumberPaint.setAntiAlias(true);
        this.dayNumberPaint.setStyle(Style.FILL);
        this.dayNumberPaint.setTextAlign(Paint.Align.CENTER);
        this.dayNumberPaint.setColor(0xff5d5d5d);

        this.weekdayPaint.setAntiAlias(true);
        this.weekdayPaint.setStyle(Style.FILL);
        this.weekdayPaint.setTextAlign(Paint.Align.CENTER);
        this.weekdayPaint.setColor(0xff5f5f5f);

        this.dayPaint.setAntiAlias(true);
        this.dayPaint.setStyle(Style.FILL);
        this.dayPaint.setTextAlign(Paint.Align.CENTER);

        this.todayPaint.setAntiAlias(true);
        this.todayPaint.setStyle(Style.FILL);
        this.todayPaint.setTextAlign(Paint.Align.CENTER);
        // Today's number is bold white, drawn over todayDrawable; setColors does not change it.
        this.todayPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.todayPaint.setColor(Color.WHITE);
    }

    private void initColors() {
        this.normalColor = 0xff747474;
        this.holidayColor = 0xffff0000;
        this.otherMonthColor = 0xffcccccc;
        this.todayColor = 0xffffffff;
    }

    private void initWeekdayNames() {
        int first = this.firstDayOfWeek;
        // Walks seven Calendar day numbers from firstDayOfWeek and wraps values above 7, so with
        // Monday (2) first the names run Monday to Saturday and end with Sunday at index 6.
        int last = first + DAYS_PER_WEEK;
        for (int i = first; i < last; i++) {
            int calendarDayNum = i > 7 ? i - 7 : i;
            this.weekdayNames[i - this.firstDayOfWeek] = DateUtils
                    .getDayOfWeekString(calendarDayNum, DateUtils.LENGTH_MEDIUM);
        }
    }

    public void setup(int year, int month) {
        this.dayTexts = new String[this.cellCount];
        this.inMonth = new boolean[this.cellCount];

        Calendar calendar = this.shownCalendar;
        // set() keeps the Calendar's time of day; only the date moves to the 1st.
        calendar.set(year, month, 1);
        this.year = year;
        this.month = month;

        // The first day of the week comes from the Calendar's locale, and both the label row and
        // the grid start on it.
        this.firstDayOfWeek = calendar.getFirstDayOfWeek();
        initWeekdayNames();

        // Steps back by the weekday of the 1st minus firstDayOfWeek, wrapped into 0..6. With Sunday (1) as the first
        // day and the 1st on a Wednesday (4), this moves back 3 days.
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - this.firstDayOfWeek + DAYS_PER_WEEK) % DAYS_PER_WEEK));

        // Fills 42 consecutive dates from the grid start. weekRows ends as the row of the last
        // in-month cell plus one: with Sunday first and a 31-day month starting on Saturday, the
        // 31st lands in cell 36, giving 36 / 7 + 1 = 6 rows.
        for (int i = 0; i < this.cellCount; i++) {
            this.inMonth[i] = calendar.get(Calendar.MONTH) == month;
            if (this.inMonth[i])
                this.weekRows = i / DAYS_PER_WEEK + 1;
            this.dayTexts[i] = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
            calendar.add(Calendar.DATE, 1);
        }
        // Returns the calendar to the 1st, which getTimeInMillis and onDraw's month comparison
        // rely on.
        calendar.set(year, month, 1);

        this.today.setTimeInMillis(System.currentTimeMillis());

        // weekRows may have changed, so layout has to rerun and recompute cell height before the
        // next draw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Inner area inside the fixed inset and view padding. The header takes a third of it less
        // padding, the weekday row a sixth of the rest, and the grid the remaining height: 600
        // inner pixels with padding 8 give a 192-pixel header, a 68-pixel weekday row and a
        // 340-pixel grid.
        int width = getWidth() - padding * 2 - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - padding * 2 - getPaddingTop() - getPaddingBottom();

        int startX = padding + getPaddingLeft();
        int startY = padding + getPaddingTop();

        // header
        this.headerRect.set(startX, startY, startX + width, startY + (height / 3) - padding);

        // day of week
        this.weekdayRect.set(startX, this.headerRect.bottom,
                startX + width, this.headerRect.bottom
                        + ((height - this.headerRect.height()) / 6));
        this.weekdayRect.offset(0, padding);

        // grid
        this.gridRect.set(startX, this.weekdayRect.bottom, startX + width, this.weekdayRect.bottom
                + (height - this.headerRect.height() - this.weekdayRect.height()));

        this.cellWidth = this.gridRect.width() / 7;
        // Cell height divides the grid by the rows in use, so a 4-row month gets taller cells than
        // a 6-row one.
        this.cellHeight = this.gridRect.height() / this.weekRows;

        // The smaller cell side drives the label sizes: year text 4/5 of it, weekday text 2/3, and
        // day text 4/5 capped at maxDayTextSize. A 50x40 cell gives 32, 26 and min(32, 30) = 30.
        int cell = cellWidth > cellHeight ? cellHeight : cellWidth;

        // text sizes
        if (this.yearPaint != null) {
            this.yearPaint.setTextSize(cell * 4 / 5);
        }
        if (this.dayNumberPaint != null) {
            // Month number text is sized from the header height instead, at 3/4 of it.
            this.dayNumberPaint.setTextSize(this.headerRect.height() * 3 / 4);
        }
        if (this.weekdayPaint != null) {
            this.weekdayPaint.setTextSize(cell * 2 / 3);
        }

        cell = Math.min(cell * 4 / 5, maxDayTextSize);
        if (this.dayPaint != null) {
            this.dayPaint.setTextSize(cell);
        }
        if (this.todayPaint != null) {
            this.todayPaint.setTextSize(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // month (left)
        int currentMonth = this.month; // 0 based
        Rect rect = this.headerRect;
        int monthBaseY = 0;

        if (this.dayDigitImages != null) {

            // The month is shown as two digits of the 1-based month: index 10 gives 1 and 1, index
            // 4 gives 0 and 5.
            Drawable tenDrawable = this.dayDigitImages[(currentMonth + 1) / 10];
            int dstX = rect.left;
            int dstY = rect.top + (rect.height() - tenDrawable.getIntrinsicHeight()) / 2; 

            int saveCount = 0;
            // Fits both digits into half the header width and its full height, shrinking about the
            // left edge at mid-height. monthBaseY records the bottom of the digits as drawn after
            // scaling, and the year uses it as its baseline.
            float scale = Math.min((float) (rect.width() / 2) / (tenDrawable.getIntrinsicWidth() * 2),
                    (float) rect.height() / tenDrawable.getIntrinsicHeight());
            if (scale < 1f) {
                saveCount = canvas.save();
                canvas.scale(scale, scale, dstX, rect.top + rect.height() / 2);
                int scaledHeight = (int) (scale * tenDrawable.getIntrinsicHeight());
                monthBaseY = rect.top +
                (rect.height() - scaledHeight) / 2
                        + scaledHeight;
            } else {
                monthBaseY = dstY + tenDrawable.getIntrinsicHeight();
            }
            tenDrawable.setBounds(dstX, dstY, dstX + tenDrawable.getIntrinsicWidth(), dstY
                    + tenDrawable.getIntrinsicHeight());
            tenDrawable.draw(canvas);

            Drawable oneDrawable = this.dayDigitImages[(currentMonth + 1) % 10];
            int dstX2 = dstX + tenDrawable.getIntrinsicWidth();
            oneDrawable.setBounds(dstX2, dstY, dstX2 + oneDrawable.getIntrinsicWidth(), dstY
                    + oneDrawable.getIntrinsicHeight());
            oneDrawable.draw(canvas);
            
            if(saveCount > 0) {
                canvas.restoreToCount(saveCount);
            }

        } else {
            // Zero-padded text fallback; shifting x by half its width puts the centre-aligned text
            // flush with the header's left edge.
            String day = String.format("%02d", (currentMonth + 1));
            Paint textPaint = this.dayNumberPaint;
            int dstX = rect.left + (int) textPaint.measureText(day) / 2;
            int dstY = rect.top + rect.height() / 2 +
            (int) textPaint.getTextSize() / 2 - (int) (textPaint.descent()) / 2;
            canvas.drawText(day, dstX, dstY, textPaint);
        }

        // year (right)
        final int year = this.year;

        if (this.yearDigitImages != null) {

            // The four year digits are placed left to right after stepping back four first-digit
            // widths from the inset right edge, so year 1234 draws 1, 2, 3 and 4 with their
            // bottoms on monthBaseY.
            Drawable drawable = this.yearDigitImages[year / 1000];
            int dstX = rect.right - padding;
            // With no month digit images monthBaseY is still 0, so the year sits just above the
            // header's inset bottom.
            if(monthBaseY == 0) monthBaseY = rect.bottom - padding;
            
            dstX -= 4 * drawable.getIntrinsicWidth();
            int dstY = monthBaseY - drawable.getIntrinsicHeight();

            int saveCount2 = 0;
            // The year is fit into 2/5 of the header width, and the scale pivots on its
            // bottom-right corner so it stays on the right edge and on the month's bottom line.
            float scale = Math.min((float) (rect.width() * 2 / 5) / (drawable.getIntrinsicWidth() * 4),
                    (float) rect.height() / drawable.getIntrinsicHeight());
            if (scale < 1f) {
                saveCount2 = canvas.save();
                canvas.scale(scale, scale, rect.right - padding, monthBaseY);
            }

            drawable.setBounds(dstX, dstY, dstX + drawable.getIntrinsicWidth(), dstY
                    + drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            Drawable drawable2 = this.yearDigitImages[year % 1000 / 100];
            int dstX2 = dstX + drawable.getIntrinsicWidth();
            drawable2.setBounds(dstX2, dstY, dstX2 + drawable2.getIntrinsicWidth(), dstY
                    + drawable2.getIntrinsicHeight());
            drawable2.draw(canvas);

            Drawable drawable3 = this.yearDigitImages[year % 100 / 10];
            int dstX3 = dstX2 + drawable2.getIntrinsicWidth();
            drawable3.setBounds(dstX3, dstY, dstX3 + drawable3.getIntrinsicWidth(), dstY
                    + drawable3.getIntrinsicHeight());
            drawable3.draw(canvas);

            Drawable drawable4 = this.yearDigitImages[year % 10];
            int dstX4 = dstX3 + drawable3.getIntrinsicWidth();
            drawable4.setBounds(dstX4, dstY, dstX4 + drawable4.getIntrinsicWidth(), dstY
                    + drawable4.getIntrinsicHeight());
            drawable4.draw(canvas);
            
            if(saveCount2 > 0) {
                canvas.restoreToCount(saveCount2);
            }

        } else {
            Paint textPaint = this.yearPaint;
            // Text fallback centres the year in the rightmost two-sevenths of the header, near its
            // bottom.
            int yearFieldWidth = (rect.width() / DAYS_PER_WEEK) * 2;
            int dstX = rect.right - (yearFieldWidth / 2); // center
            int dstY = rect.bottom - (int) (textPaint.getTextSize()) / 2
                    - (int) (textPaint.descent()) / 2;
            canvas.drawText("" + year, dstX, dstY, textPaint);
        }

        // weekday
        if (this.weekdayImages != null) {
            int dayRectWidth = this.weekdayRect.width() / 7;
            int rectLeft = this.weekdayRect.left;
            int rectTop = this.weekdayRect.top;

            for (int i = 0; i < 7; i++) {

                // Wraps Calendar day numbers as initWeekdayNames does; the images are indexed
                // Sunday first, so index = day number - 1.
                int calendarDayNum = this.firstDayOfWeek + i;
                if (calendarDayNum > 7) {
                    calendarDayNum -= 7;
                }

                Drawable drawable = this.weekdayImages[calendarDayNum - 1];

                int dstX = rectLeft + (i % 7) * dayRectWidth + (dayRectWidth - drawable.getIntrinsicWidth()) / 2;
                int dstY = rectTop + (this.weekdayRect.height() - drawable.getIntrinsicHeight()) / 2;
                drawable.setBounds(dstX, dstY, dstX + drawable.getIntrinsicWidth(), dstY + drawable.getIntrinsicHeight());
                
                int saveCount = 0;
                // Each image is shrunk, never enlarged, about its column centre to fit its column
                // and the row height.
                float scale = Math.min((float) dayRectWidth / drawable.getIntrinsicWidth(), (float)this.weekdayRect.height() / drawable.getIntrinsicHeight());
                if(scale < 1f) {
                    saveCount = canvas.save();
                    canvas.scale(scale, scale, rectLeft + (i % 7) * dayRectWidth + dayRectWidth/2, this.weekdayRect.top + this.weekdayRect.height()/2);
                }
                drawable.draw(canvas);
                if(saveCount > 0) {
                    canvas.restoreToCount(saveCount);
                }
            }
        } else {
            Paint textPaint = this.weekdayPaint;
            int dayRectWidth = this.weekdayRect.width() / 7;
            int rectLeft = this.weekdayRect.left;
            int rectTop = this.weekdayRect.top;

            // One truncation length, computed from the first name, is applied to all seven labels.
            int fitLength = fitWeekdayLength(dayRectWidth);

            for (int i = 0; i < 7; i++) {
                int dstX = rectLeft + (i % 7) * dayRectWidth + dayRectWidth / 2; // center
                int dstY = rectTop + (this.weekdayRect.height()
                        + (int) (textPaint.getTextSize())) / 2
                        - (int) (textPaint.descent()) / 2;
                canvas.drawText(this.weekdayNames[i].substring(0, Math.min(fitLength, this.weekdayNames[i].length())), dstX, dstY, textPaint);
            }
        }

        // day number
        final int todayYear = this.today.get(Calendar.YEAR);
        final int todayMonth = this.today.get(Calendar.MONTH);
        int todayDayOfMonth = -1;

        final int calYear = this.shownCalendar.get(Calendar.YEAR);
        final int calMonth = this.shownCalendar.get(Calendar.MONTH);

        // Today is highlighted only when the shown month is today's month; otherwise -1 matches no
        // cell.
        if (todayYear == calYear && todayMonth == calMonth) {
            todayDayOfMonth = this.today.get(Calendar.DAY_OF_MONTH);
        }

        // Sunday's grid column: 0 when the week starts on Sunday, 6 when it starts on Monday, and
        // -1 (no column) for any other start, where Sundays are coloured only if they are in the
        // holiday map.
        final int sundayColumn = this.firstDayOfWeek <= Calendar.MONDAY ? ((7 - (this.firstDayOfWeek - 1)) % 7)
                : -1;

        final int cellCount = this.cellCount;
        final Paint textPaint = this.dayPaint;
        final int rectLeft = this.gridRect.left;
        final int rectTop = this.gridRect.top;
        final int dayRectWidth = this.gridRect.width() / DAYS_PER_WEEK;
        final int dayRectHeight = this.gridRect.height() / this.weekRows;

        for (int i = 0; i < cellCount; i++) {
            // Cells outside the shown month are skipped and stay blank.
            if (!this.inMonth[i])
                continue;

            final int cellRectLeft = rectLeft + (i % 7) * dayRectWidth;
            final int cellRectTop = rectTop + (i / 7) * dayRectHeight;
            boolean isToday = false;
            boolean isHoliday = i % 7 == sundayColumn;

            if (this.todayEnabled && todayDayOfMonth != -1 && this.inMonth[i]) {
                // Today is found by comparing the cell text with today's day number, e.g. "15"
                // against 15.
                if (this.dayTexts[i].equals(String.valueOf(todayDayOfMonth))) {
                    isToday = true;
                }
            }

            // Days not already in the Sunday column are looked up in holidays with a yyyymmdd key
            // built from the shown year and month: year 1234, month index 4 and day 7 give
            // 12340507, the same form CalendarDayView uses.
            if (!isHoliday) {
                int keyDate = 0;
                if (this.inMonth[i]) {
                    keyDate = Integer.valueOf(String.format("%d%02d%02d", calYear, (calMonth + 1),
                            Integer.valueOf(this.dayTexts[i])));
                }
                isHoliday = (this.holidays != null && this.holidays.containsKey(keyDate));
            }

            // A today cell that is also a holiday uses dayPaint, so it is drawn in holidayColor
            // instead of the white bold today style.
            Paint paint = isToday && !isHoliday ? this.todayPaint : textPaint;

            final int dstX = cellRectLeft + dayRectWidth / 2; // text center
                                                              // alignment
            final int dstY = (int) (cellRectTop
                    + ((((int) paint.getTextSize() + dayRectHeight) / 2) - paint
                            .descent() / 2));

            int color = isToday ? this.todayColor : this.normalColor;
            if (!this.inMonth[i])
                color = this.otherMonthColor;
            else if (isHoliday)
                color = this.holidayColor;
            // The colour goes onto dayPaint only; todayPaint keeps its own white.
            this.dayPaint.setColor(color);

            if (isToday) {
                Drawable todaybg = this.todayDrawable;
                // For today on a holiday the holiday background replaces the today background when
                // one is set; either one fills the whole cell under the number.
                if (color == this.holidayColor && this.holidayDrawable != null) {
                    todaybg = this.holidayDrawable;
                }
                if (todaybg != null) {
                    todaybg.setBounds(cellRectLeft, cellRectTop, cellRectLeft + dayRectWidth, 
                            cellRectTop + dayRectHeight);
                    todaybg.draw(canvas);
                }
            }
            canvas.drawText(this.dayTexts[i], dstX, dstY, paint);
        }
    }

    /**
     * Tries the first weekday name from its full length down and keeps the longest prefix that
     * fits the column with two spaces of margin; returns at least 1 so each label shows one
     * letter. "Sun" in a column too narrow for "Sun  " but wide enough for "Su  " gives 2.
     */
    private int fitWeekdayLength(int rectWidth) {
        String weekdayname = this.weekdayNames[0];
        int textLength;
        for (textLength = weekdayname.length(); textLength > 0; textLength--) {
            if (this.weekdayPaint.measureText(weekdayname.substring(0, textLength) + "  ") <= rectWidth) {
                break;
            }
        }
        if(textLength == 0) {
            return 1;
        }
        return textLength;
    }

    /**
     * Moves the highlighted date without rebuilding the grid; it shows only if it falls in the
     * shown month. A later setup call resets today to the current time.
     */
    public void setToday(long time) {
        this.today.setTimeInMillis(time);
        invalidate();
    }

    /**
     * Keys must be Integers in yyyymmdd form to match onDraw's lookup; no redraw is requested.
     */
    public void setHolidays(HashMap holidays) {
        this.holidays = holidays;
    }

    /**
     * The 1st of the shown month, with whatever time of day the Calendar held.
     */
    public long getTimeInMillis() {
        return this.shownCalendar.getTimeInMillis();
    }

    /**
     * Digit arrays are indexed by digit value 0-9 and weekday images Sunday first; a null array
     * sends that part back to text drawing. This overload also sets the View background.
     */
    public void setImages(Drawable background, Drawable[] dayDigits,
            Drawable[] yearDigits, Drawable[] weekdayImages,
            Drawable todayDrawable, Drawable holidayDrawable) {
        this.setBackgroundDrawable(background);
        this.dayDigitImages = dayDigits;
        this.yearDigitImages = yearDigits;
        this.weekdayImages = weekdayImages;
        this.todayDrawable = todayDrawable;
        this.holidayDrawable = holidayDrawable;

        requestLayout();
        invalidate();
    }

    /**
     * Same as the other overload but leaves the View background unchanged.
     */
    public void setImages(Drawable[] dayDigits, Drawable[] yearDigits,
            Drawable[] weekdayImages, Drawable todayDrawable, Drawable holidayDrawable) {
        this.dayDigitImages = dayDigits;
        this.yearDigitImages = yearDigits;
        this.weekdayImages = weekdayImages;
        this.todayDrawable = todayDrawable;
        this.holidayDrawable = holidayDrawable;

        requestLayout();
        invalidate();
    }

    /**
     * Takes effect on the next draw; nothing is invalidated here.
     */
    public void setColors(int normalColor, int holidayColor) {
        this.normalColor = normalColor;
        this.holidayColor = holidayColor;
    }

    /**
     * Read at the next layout, where it caps the day text size.
     */
    public void setMaxDayTextSize(int size) {
        this.maxDayTextSize = size;
    }
    
    /**
     * When false, no cell gets the today style or background.
     */
    public void setTodayEnabled(boolean enabled) {
        this.todayEnabled = enabled;
    }
}
