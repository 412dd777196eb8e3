/*
 * Renders a clock, and optionally a weekday and a date, entirely from image drawables loaded from
 * another package's resources. accept(context, id) resets cached state and reads that widget's
 * package, style and color settings. It chooses display flags from the style's position and loads
 * the background, ten digits, separator and optional blank digit. It then computes a minimum size
 * and tints everything through applyDrawables. updateDisplay maps calendar fields onto one
 * drawable per position, reloading weekday and date images only when those values change, and
 * onDraw stacks the time, weekday and date rows centered in the view. Attaching registers a
 * broadcast receiver, a settings observer and a time listener, and detaching removes all three.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.ClockBatteryMonitor;
import com.prinedex.slauncher.TimeChangeListener;
import com.prinedex.slauncher.WidgetUtils;
import com.prinedex.slauncher.WidgetStyle;
import com.prinedex.slauncher.ColorFilterProvider;

import java.util.Calendar;
import java.util.List;

/**
 * Fully customized digital clock with drawables. A drawable set can be applied by
 * calling package and style name. It reflects the system date settings into
 * widget display automatically.
 */
public class DigitalClock extends View implements WidgetFilter 
{
    /**
     * Display time.  
     */
    private static final int FLAG_TIME = 0x1;
    
    /**
     * Display weekday.  
     */
    private static final int FLAG_WEEKDAY = 0x2;
    
    /**
     * Display date.  
     */
    private static final int FLAG_DATE = 0x4;
    
    /**
     * Display time + date + weekday.  
     */
    private static final int FLAG_ALL = FLAG_TIME | FLAG_DATE | FLAG_WEEKDAY;
    
    /**
     * Display time + date.  
     */
    private static final int FLAG_TIME_DATE = FLAG_TIME | FLAG_DATE;
    
    /**
     * Display time + weekday.  
     */
    private static final int FLAG_TIME_WEEKDAY = FLAG_TIME | FLAG_WEEKDAY;
    
    private static final int DEFAULT_FLAGS = FLAG_TIME;
    
    /**
     * Graphic components definition.  
     */
    private Drawable backgroundDrawable;
    /**
     * Drawn between the hour and minute digits; it is required, since accept fails without it and
     * hasTimeDrawables gates the whole time row on it.
     */
    private Drawable separatorDrawable;
    /**
     * Optional image from "digitalclock_time_first", used in place of the 0 digit when the hour's
     * tens digit is zero; the position fields below it hold the drawable updateDisplay picked for
     * each slot.
     */
    private Drawable blankHourTens;
    private Drawable hourTens;
    private Drawable hourOnes;
    private Drawable minuteTens;
    private Drawable minuteOnes;    
    private Drawable ampmImage;
    private Drawable weekdayImage;
    private Drawable yearThousands;
    private Drawable yearHundreds;
    private Drawable yearTens;
    private Drawable yearOnes;
    private Drawable monthImage;
    private Drawable dayTens;
    private Drawable dayOnes;
    /**
     * Indexed by digit value 0 to 9 and replaced by the array built in accept; until then every
     * element is null, so the time positions resolve to null and onDraw skips the time row.
     */
    private Drawable[] digitDrawables = new Drawable[10];
    
    /**
     * Added to ClockBatteryMonitor only between onAttachedToWindow and onDetachedFromWindow.
     */
    private TimeChangeListener clockListener = new DigitalClockTimeListener(this);
    
    /**
     * Intrinsic size of the background, or 0 when there is none; onMeasure treats 0 as "use the
     * size offered by the parent".
     */
    private int backgroundWidth;
    private int backgroundHeight;
    /**
     * Estimated in accept from the zero digit, the separator, the margins and the optional rows;
     * onDraw uses minHeight to center the content vertically and both values as a floor for the
     * content box when there is no background.
     */
    private int minWidth;
    private int minHeight;
    
    /**
     * Set by updateDisplay and onSizeChanged and cleared by onDraw, which re-sets the background
     * bounds only while it is set.
     */
    private boolean dirty;
    
    /**
     * Package context for the drawables; while it or widgetPackage is null, updateDisplay stops
     * after the time digits and never loads weekday or date images.
     */
    private Context widgetContext;
    private String widgetPackage;
    /**
     * Pixel values derived from 8 dp and 4 dp in initialize.
     */
    private int topMargin;
    private int spacing;
    int widgetId;
    /**
     * Bit mask of FLAG_* values chosen in accept from the style's position; it decides which rows
     * are loaded, measured and drawn.
     */
    private int displayFlags = FLAG_ALL;
    Calendar calendar;
    /**
     * Values last turned into images; -1 means none yet and forces a reload on the next
     * updateDisplay, and resetCache puts every one back to -1.
     */
    private int lastAmPm = -1;
    private int lastYear = -1;
    private int lastMonth = -1;
    private int lastDay = -1;
    private int lastWeekday = -1;
    
    /**
     * 12-hour display needs useAmPmFormat, which accept sets once the drawables load, and
     * is24HourMode to be false.
     */
    boolean is24HourMode;
    boolean useAmPmFormat;
    
    /**
     * Filter last given to applyDrawables; loadDrawable applies it to images loaded later so they
     * match the digits.
     */
    private ColorFilter colorFilter;
    
    /**
     * Update broadcast receiver. 
     */
    private final BroadcastReceiver updateReceiver = new DigitalClockReceiver(this);
    
    /**
     * Content observer for system settings.
     */
    private DigitalClockObserver settingsObserver;

    /**
     * Guards both directions: Context.registerReceiver would add a second registration, and
     * unregistering a receiver that is not registered throws.
     */
    private boolean receiverRegistered;
    
    /**
     * Create a new instance with the given context.
     * 
     * @param context The application context.
     */
    public DigitalClock(Context context) {
        // Both constructors run the same initialization after the View constructor.
        super(context);
        initialize(context);
    }

    /**
     * Create a new instance with the given context and the attribute set.
     * 
     * @param context The application context.
     */
    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    
    /**
     * Initialize all the localized variables and start watching system time changes.
     * 
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     */
    private void initialize(Context context) {
        // Load the last updated calendar instance.
        calendar = ClockBatteryMonitor.getInstance().getCalendar();
        
        // Notified for any change under Settings.System, because descendants are included. It is
        // registered in onAttachedToWindow and removed in onDetachedFromWindow.
        settingsObserver = new DigitalClockObserver(this);
        
        // The 24-hour setting must be read before the first updateDisplay, which chooses
        // HOUR_OF_DAY or HOUR from it.
        update24HourMode();
        
        Resources res = getResources();
        float density = res.getDisplayMetrics().density;
        // Truncating conversion from dp; at density 2.0 the margin is 16 px and the spacing 8 px,
        // at 1.5 they are 12 and 6.
        topMargin = (int) (8 * density);
        spacing = (int) (4 * density);
        
        // First pass runs before accept, so widgetContext is still null and only the time
        // positions are set, all of them null digits.
        updateDisplay(calendar);
    }
    
    /**
     * Apply the given drawables to the widget. It composes drawable into actual
     * widget layout.
     * 
     * @param bgDrawable Background image drawable for the entire widget.
     * @param timeDrawables Drawables for each digit of time display. (0~9, from 0 to 9)
     * @param sepDrawable Separator image between hours and minutes.
     * @param blankDrawable Drawable which represents a blank space.
     */
    private void applyDrawables(
            Drawable bgDrawable,
            Drawable[] timeDrawables,
            Drawable sepDrawable,
            Drawable blankDrawable,
            int colorIndex)
    {
        // The arrays and drawables are kept as given, so the filter applied below reaches the same
        // objects that updateDisplay later picks from digitDrawables.
        backgroundDrawable = bgDrawable;
        digitDrawables = timeDrawables;
        separatorDrawable = sepDrawable;
        blankHourTens = blankDrawable;
        
        // With no background the size stays 0, which makes onMeasure use the spec size and onDraw
        // use the view size.
        if (backgroundDrawable != null) {
            backgroundWidth = backgroundDrawable.getIntrinsicWidth();
            backgroundHeight = backgroundDrawable.getIntrinsicHeight();
        } else {
            backgroundWidth = 0;
            backgroundHeight = 0;
        }
        
        // Theme color application
        ColorFilter cf = (colorIndex == 0 || colorIndex == -1) ? null :
            ColorFilterProvider.createColorFilter(colorIndex);
        
        // cf is null for color index 0 or -1, and passing null clears any tint from an earlier
        // apply; any other index gets a filter from ColorFilterProvider.
        if (backgroundDrawable != null)
            backgroundDrawable.setColorFilter(cf);
        if (separatorDrawable != null)
            separatorDrawable.setColorFilter(cf);
        
        // Each non-null digit is tinted; accept calls this only after all ten loaded, but the loop
        // still tolerates nulls.
        if (timeDrawables != null) {
            for (int i = 0; i < timeDrawables.length; i++) {
                if (timeDrawables[i] != null)
                    timeDrawables[i].setColorFilter(cf);
            }
        }
        
        if (blankHourTens != null)
            blankHourTens.setColorFilter(cf);
        // Positions chosen before this call are tinted too, because they may hold images that are
        // not in the new digit array.
        if (hourTens != null)
            hourTens.setColorFilter(cf);
        if (hourOnes != null)
            hourOnes.setColorFilter(cf);
        if (minuteTens != null)
            minuteTens.setColorFilter(cf);
        if (minuteOnes != null)
            minuteOnes.setColorFilter(cf);
        if (yearThousands != null)
            yearThousands.setColorFilter(cf);
        if (yearHundreds != null)
            yearHundreds.setColorFilter(cf);
        if (yearTens != null)
            yearTens.setColorFilter(cf);
        if (yearOnes != null)
            yearOnes.setColorFilter(cf);
        if (dayTens != null)
            dayTens.setColorFilter(cf);
        if (dayOnes != null)
            dayOnes.setColorFilter(cf);
        if (weekdayImage != null)
            weekdayImage.setColorFilter(cf);
        if (monthImage != null)
            monthImage.setColorFilter(cf);
        if (ampmImage != null)
            ampmImage.setColorFilter(cf);
        
        // Stored after all tinting so later loadDrawable calls for weekday, month, year, day and
        // am/pm images use the same filter.
        colorFilter = cf;
    }

    /**
     * Updates the display with the given calendar setting. The calendar values
     * are retreived from the instance.
     * 
     * @param calendar Calendar instance for the referenced month, day, hours,
     *            minutes, and am/pm status.
     */
    void updateDisplay(Calendar calendar) {
        // Kept by reference; the calendar's fields are read again below rather than copied.
        this.calendar = calendar;

        // AM/PM handling applies only when accept enabled it and the system is not in 24-hour
        // mode.
        boolean amPmModeEnabled = useAmPmFormat && !is24HourMode;
        int h;
        
        if (amPmModeEnabled == false) {
            // HOUR_OF_DAY runs 0 to 23; HOUR runs 0 to 11, so h always has a tens digit of 0, 1 or
            // 2.
            h = this.calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            h = this.calendar.get(Calendar.HOUR);
        }
        
        int m = this.calendar.get(Calendar.MINUTE);
        // Calendar.AM is 0 and Calendar.PM is 1.
        int ampm = this.calendar.get(Calendar.AM_PM);
        
        if (amPmModeEnabled == false) {
            // Clearing the image makes a later switch back to 12-hour mode reload it through the
            // null check below.
            ampmImage = null;
        } else {
            // HOUR reports 0 at midnight and noon, shown as 12; 00:30 becomes 12:30 AM.
            if (h == 0) h = 12;
            // The am/pm image is reloaded only when the half of the day changes or the image is
            // missing.
            if (lastAmPm != ampm || ampmImage == null) {
                ampmImage = (ampm == 0) ? loadDrawable("digitalclock_am") :
                    loadDrawable("digitalclock_pm");
            }
        }
        
        // Recorded in both modes so the next call compares against the current half of the day.
        lastAmPm = ampm;
        
        // A leading zero in the hour uses the blank drawable if one exists.
        hourTens = (h / 10 == 0 && blankHourTens != null) ? blankHourTens : 
            digitDrawables[h / 10];
        
        // Digits are split by division and remainder; 9:05 in 24-hour mode gives hourTens blank
        // (or digit 0), hourOnes 9, minuteTens 0 and minuteOnes 5.
        hourOnes = digitDrawables[h % 10];
        minuteTens = digitDrawables[m / 10];
        minuteOnes = digitDrawables[m % 10];
        
        // Mark the layout dirty and redraw.
        dirty = true;
        // Schedules onDraw; the dirty flag above makes it re-place the background as well.
        invalidate();
        
        // Before accept supplies a package context only the time positions change, and the weekday
        // and date caches keep their -1 values.
        if (widgetContext == null || widgetPackage == null)
            return;

        // Refresh calendar picture elements if needed. 
        // (only for weekday, year, month, day changes)
        if ((displayFlags & FLAG_WEEKDAY) != 0) {
            // DAY_OF_WEEK is 1 to 7; the lastWeekday check keeps the image from reloading on every
            // minute tick.
            int weekday = this.calendar.get(Calendar.DAY_OF_WEEK);
            
            if (weekday != lastWeekday) {
                String weekdayName = getWeekdayName(weekday);
                
                // Monday gives "digitalclock_day_mon", sharing the "digitalclock_day_" prefix with
                // the day-of-month digits, which use numeric suffixes.
                weekdayImage = loadDrawable("digitalclock_day_" + weekdayName);
                lastWeekday = weekday;
            }
        }

        // MONTH is zero-based here, which getMonthName follows.
        if ((displayFlags & FLAG_DATE) != 0) {
            int year = this.calendar.get(Calendar.YEAR);
            int month = this.calendar.get(Calendar.MONTH);
            int day = this.calendar.get(Calendar.DAY_OF_MONTH);
            
            // Each year digit is compared separately, so 2024 to 2025 reloads only the ones image:
            // 2 equals 2, (25)/100 = 0 equals 0, 2 equals 2, but 5 differs from 4.
            if (year != lastYear) {
                int y_d = year / 1000;
                
                // With lastYear at -1, Java integer division gives 0 for the upper positions and
                // -1 for the ones position. The -1 and null checks therefore force loading of
                // thousands, hundreds and tens.
                if (y_d != lastYear / 1000 || yearThousands == null) {
                    yearThousands = loadDrawable("digitalclock_year_" + y_d);
                }
                
                y_d = (year % 1000) / 100;
                
                if (lastYear == -1 || y_d != (lastYear % 1000) / 100 || yearHundreds == null) {
                    yearHundreds = loadDrawable("digitalclock_year_" + y_d);
                }
                
                y_d = (year % 100) / 10;
                
                if (lastYear == -1 || y_d != (lastYear % 100) / 10 || yearTens == null) {
                    yearTens = loadDrawable("digitalclock_year_" + y_d);
                }
                
                y_d = year % 10;
                
                if (y_d != (lastYear % 10) || yearOnes == null) {
                    yearOnes = loadDrawable("digitalclock_year_" + y_d);
                }
                
                // Stored after all four digits so the next change compares against the year now
                // shown.
                lastYear = year;
            }
            
            // The null check also reloads the month after resetCache or a failed earlier load.
            if (month != lastMonth || monthImage == null) {
                String monthName = getMonthName(month);

                monthImage = loadDrawable("digitalclock_month_" + monthName);
                lastMonth = month;
            }
            
            // Days run 1 to 31, so the tens digit is 0 to 3; going from the 9th to the 10th
            // reloads both digits (0 to 1 and 9 to 0).
            if (day != lastDay) {
                int d_d = day / 10;
                
                if (lastDay == -1 || d_d != lastDay / 10 || dayTens == null) {
                    dayTens = loadDrawable("digitalclock_day_" + d_d);
                }
                
                d_d = day % 10;
                
                // -1 % 10 is -1, which never equals a digit, so the ones image always loads on the
                // first pass.
                if (d_d != lastDay % 10 || dayOnes == null) {
                    dayOnes = loadDrawable("digitalclock_day_" + d_d);
                }
                
                // Recorded once both day digits are settled.
                lastDay = day;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listens for the HOMEWIDGET_UPDATE action; the flag keeps repeated attaches from
        // registering twice.
        registerTimeReceiver();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
        // The 24-hour setting may have changed while the view was detached, so it is read again
        // before redrawing.
        update24HourMode();
        // Registration happens here, together with the settings observer.
        // Redrawing from the monitor's calendar syncs the digits on attach.
        ClockBatteryMonitor.getInstance().addTimeChangeListener(clockListener);
        
        // sync layers to current time
        updateDisplay(ClockBatteryMonitor.getInstance().getCalendar());
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Undoes each registration made in onAttachedToWindow, so none of them outlives the
        // window.
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        unregisterTimeReceiver();

        // Removing the listener stops further updateDisplay calls from the monitor while detached.
        ClockBatteryMonitor.getInstance().removeTimeChangeListener(clockListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Desired size is the background's intrinsic size, scaled down to fit the spec.
        int bgWidth = backgroundWidth;
        int bgHeight = backgroundHeight;
        
        // Without a background the spec sizes are used, so the scale factor below stays 1 for that
        // axis.
        if (bgWidth == 0)
            bgWidth = specWidthSize;
        if (bgHeight == 0)
            bgHeight = specHeightSize;
        
        float scaleX = 1, scaleY = 1;
        
        // Calculate both vertical and horizontal scale factors.
        if (specWidthMode != MeasureSpec.UNSPECIFIED && specWidthSize < bgWidth)
            scaleX = (float)specWidthSize / bgWidth;
        
        // An UNSPECIFIED spec never limits the size, and scaling happens only when the spec is
        // smaller, so content is never enlarged.
        if (specHeightMode != MeasureSpec.UNSPECIFIED && specHeightSize < bgHeight)
            scaleY = (float)specHeightSize / bgHeight;
        
        // The smaller scale factor is chosen for preserving proportion.
        float scale = Math.min(scaleX, scaleY);
            
        // Background 400x200 with an AT_MOST spec of 300x300: scaleX 0.75, scaleY 1, scale 0.75,
        // giving 300x150.
        int newWidth = (int)(scale * bgWidth);
        int newHeight = (int)(scale * bgHeight);
        
        // resolveSizeAndState returns the spec size for EXACTLY, caps the desired size for AT_MOST
        // and flags it too small when capped, and returns the desired size for UNSPECIFIED.
        setMeasuredDimension(
                resolveSizeAndState(newWidth, widthMeasureSpec, 0),
                resolveSizeAndState(newHeight, heightMeasureSpec, 0));
    }
    
    /**
     * Reads the user's 12/24-hour preference through DateFormat.
     */
    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }
    
    /**
     * Caches the preference in is24HourMode for updateDisplay; it runs from the constructor path
     * and on every attach.
     */
    final void update24HourMode() {
        is24HourMode = get24HourMode();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Background bounds depend on the view's center, so a size change must make the next
        // onDraw set them again.
        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The flag is consumed here, so bounds are set once per change rather than on every frame.
        boolean resized = this.dirty;
        
        if (resized) {
            this.dirty = false;
        }

        // View size taken from the layout edges.
        int w = getRight() - getLeft();
        int h = getBottom() - getTop();
        
        int centerX = w / 2;
        int centerY = h / 2;
        
        Drawable bgDrawable = this.backgroundDrawable;
        int bgWidth, bgHeight;
        boolean isClipped = false;
        
        // Use the background size, or the view size when there is no background.
        if (bgDrawable != null) {
            // The content box is the background's intrinsic size, or the view size no smaller than
            // the estimated minimum when there is no background.
            bgWidth = bgDrawable.getIntrinsicWidth();
            bgHeight = bgDrawable.getIntrinsicHeight();
        } else {
            bgWidth = Math.max(w, minWidth);
            bgHeight = Math.max(h, minHeight);
        }
        
        // Scale down when the view is smaller than the content.
        if (w < bgWidth || h < bgHeight) {
            isClipped = true;
            float scale = Math.min((float) w / bgWidth, (float) h / bgHeight);

            // Paired with the restore at the end of onDraw, which runs only when this save ran.
            canvas.save();

            // Scale keeps the widget inside display area while it shrinks.
            canvas.scale(scale, scale, centerX, centerY);
        }
        
        // Draw background if one exists.
        if (bgDrawable != null) {
            // Bounds update is not needed while dimensions doesn't change.
            if (resized) {
                // The background is centered on the view, with half its intrinsic size on each
                // side of the center.
                bgDrawable.setBounds(
                        centerX - bgWidth / 2, 
                        centerY - bgHeight / 2,
                        centerX + bgWidth / 2,
                        centerY + bgHeight / 2);
            }
            
            bgDrawable.draw(canvas);
        }

        // Centers a block of minHeight in the view and then adds the top margin; h 200, minHeight
        // 120 and topMargin 16 give startY 56.
        int startY = (h - minHeight) / 2 + topMargin;

        // Time drawing 
        if (hasTimeDrawables()) {
            // The time row is drawn only when all five time images exist; the next row starts
            // below the hour tens image's height.
            drawTime(canvas, w, startY);
            
            startY += hourTens.getIntrinsicHeight();
        }
        
        // The weekday row follows the time row after one spacing gap, and only once its image has
        // loaded.
        if ((displayFlags & FLAG_WEEKDAY) != 0 && weekdayImage != null) {
            startY += spacing;

            drawWeekday(canvas, w, startY);
            
            startY += weekdayImage.getIntrinsicHeight();
        }

        // Date drawing, once its drawables are loaded.
        if ((displayFlags & FLAG_DATE) != 0 && hasDateDrawables()) {
            // The date row follows after one more spacing gap.
            startY += spacing;

            drawDate(canvas, w, startY);
        }
        
        // Restores the canvas only when it was saved for scaling.
        if (isClipped)
            canvas.restore();
    }
    
    /**
     * All five are needed because drawTime reads the width and height of each.
     */
    private boolean hasTimeDrawables() {
        return hourTens != null && hourOnes != null && separatorDrawable != null &&
               minuteTens != null && minuteOnes != null;
    }
    
    /**
     * All seven are needed because drawDate reads each of them; the row stays hidden until
     * updateDisplay has loaded them with a package context.
     */
    private boolean hasDateDrawables() {
        return dayTens != null && dayOnes != null &&
               yearThousands != null && yearHundreds != null && 
               yearTens != null && yearOnes != null &&
               monthImage != null;
    }

    private void drawTime(Canvas canvas, int width, int startY) {
        int totalWidth = hourTens.getIntrinsicWidth() + hourOnes.getIntrinsicWidth() +
            minuteTens.getIntrinsicWidth() + minuteOnes.getIntrinsicWidth() + 
            separatorDrawable.getIntrinsicWidth();
        
        // Centers the row horizontally; width 300 and totalWidth 250 give startX 25.
        int startX = (width - totalWidth) / 2;
        
        // Bounds are set on every draw because the same digit image may sit at different slots
        // from one minute to the next.
        hourTens.setBounds(startX, startY, startX + hourTens.getIntrinsicWidth(),
                startY + hourTens.getIntrinsicHeight());            
        hourTens.draw(canvas);
        startX += hourTens.getIntrinsicWidth();
        
        hourOnes.setBounds(startX, startY, startX + hourOnes.getIntrinsicWidth(), 
                startY + hourOnes.getIntrinsicHeight());
        hourOnes.draw(canvas);
        startX += hourOnes.getIntrinsicWidth();
        
        separatorDrawable.setBounds(startX, startY, 
                startX + separatorDrawable.getIntrinsicWidth(),
                startY + separatorDrawable.getIntrinsicHeight());
        separatorDrawable.draw(canvas);
        startX += separatorDrawable.getIntrinsicWidth();
        
        minuteTens.setBounds(startX, startY, startX + minuteTens.getIntrinsicWidth(),
                startY + minuteTens.getIntrinsicHeight());
        minuteTens.draw(canvas);
        startX += minuteTens.getIntrinsicWidth();
        
        minuteOnes.setBounds(startX, startY, startX + minuteOnes.getIntrinsicWidth(),
                startY + minuteOnes.getIntrinsicHeight());
        minuteOnes.draw(canvas);
    }
    
    private void drawWeekday(Canvas canvas, int width, int startY) {
        // Centered horizontally, top-aligned at startY.
        int startX = (width - weekdayImage.getIntrinsicWidth()) / 2;

        weekdayImage.setBounds(startX, startY, 
                startX + weekdayImage.getIntrinsicWidth(),
                startY + weekdayImage.getIntrinsicHeight());
        weekdayImage.draw(canvas);
    }

    private void drawDate(Canvas canvas, int width, int startY) {
        // The month image is not in this width: it sits in the same column as the year digits, to
        // the right of the day digits.
        int totalWidth = dayTens.getIntrinsicWidth() + dayOnes.getIntrinsicWidth() +
            yearThousands.getIntrinsicWidth() + yearHundreds.getIntrinsicWidth() + 
            yearTens.getIntrinsicWidth() + yearOnes.getIntrinsicWidth();
        
        // Centers day digits plus year digits; the month and year share the column that starts
        // after the day digits.
        int startX = (width - totalWidth) / 2;
        
        dayTens.setBounds(startX, 
                startY, 
                startX + dayTens.getIntrinsicWidth(),
                startY + dayTens.getIntrinsicHeight()); 
        dayTens.draw(canvas);
        startX += dayTens.getIntrinsicWidth();
        
        dayOnes.setBounds(startX, 
                startY, 
                startX + dayOnes.getIntrinsicWidth(),
                startY + dayOnes.getIntrinsicHeight()); 
        dayOnes.draw(canvas);
        startX += dayOnes.getIntrinsicWidth();

        // The month starts half a spacing below the day digits' top edge.
        startY += spacing / 2;
        monthImage.setBounds(startX, 
                startY, 
                startX + monthImage.getIntrinsicWidth(),
                startY + monthImage.getIntrinsicHeight()); 
        monthImage.draw(canvas);
        
        // The year row sits below the month image plus another half spacing, in the same column,
        // starting at the same x.
        startY += monthImage.getIntrinsicHeight() + spacing / 2;
        yearThousands.setBounds(startX, 
                startY, 
                startX + yearThousands.getIntrinsicWidth(),
                startY + yearThousands.getIntrinsicHeight()); 
        yearThousands.draw(canvas);
        startX += yearThousands.getIntrinsicWidth();

        yearHundreds.setBounds(startX, 
                startY, 
                startX + yearHundreds.getIntrinsicWidth(),
                startY + yearHundreds.getIntrinsicHeight()); 
        yearHundreds.draw(canvas);
        startX += yearHundreds.getIntrinsicWidth();

        yearTens.setBounds(startX, 
                startY, 
                startX + yearTens.getIntrinsicWidth(),
                startY + yearTens.getIntrinsicHeight()); 
        yearTens.draw(canvas);
        startX += yearTens.getIntrinsicWidth();

        yearOnes.setBounds(startX, 
                startY, 
                startX + yearOnes.getIntrinsicWidth(),
                startY + yearOnes.getIntrinsicHeight()); 
        yearOnes.draw(canvas);
    }

    /**
     * Registers the view for the launcher's widget update broadcast.
     */
    private void registerTimeReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            
            intentFilter.addAction("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            getContext().registerReceiver(updateReceiver, intentFilter);
            
            receiverRegistered = true;
        }
    }
    
    private void unregisterTimeReceiver() {
        if (receiverRegistered) {
            // Cleared only after a successful unregister, so a later attach can register again.
            getContext().unregisterReceiver(updateReceiver);
            
            receiverRegistered = false;
        }
    }
    
    /**
     * Forces every cached image to reload on the next updateDisplay; clearing colorFilter keeps
     * loadDrawable from tinting with the previous widget's color until applyDrawables sets the new
     * one.
     */
    private void resetCache() {
        lastAmPm = -1;
        lastYear = -1;
        lastMonth = -1;
        lastDay = -1;
        lastWeekday = -1;
        
        colorFilter = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // WidgetFilter implementation.
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean accept(Context context, int appWidgetId) {
        // An id of -1 returns false without touching any state.
        if (appWidgetId != -1) {
            boolean result = false;
            
            // Caches are cleared first because the previous widget's images may come from another
            // package.
            resetCache();
            
            Drawable[] hourDrawables = new Drawable[10];
            
            // Cleared before the lookup so that a missing package leaves no old context behind,
            // and updateDisplay then skips the weekday and date rows.
            widgetContext = null;
            widgetPackage = null;
            // FLAG_ALL stays in effect when no style is stored or no case below matches.
            displayFlags = FLAG_ALL;
            widgetId = appWidgetId;

            // The package name and style name are read per widget id through the configuration
            // activity's stored settings.
            String pkgName = LauncherHomeWidgetConfigureActivity.getWidgetPackage(context, appWidgetId);
            widgetPackage = pkgName;
            
            String styleName = LauncherHomeWidgetConfigureActivity.getWidgetStyle(context, appWidgetId);
            // The value returned here is used as the color index passed to applyDrawables.
            int colorIndex = LauncherHomeWidgetConfigureActivity.getWidgetCornerRadius(context, appWidgetId);
            
            // Select display flags using subtle assumption of style order.
            if (styleName != null) {
                // Finds the position of the stored style in the package's style list.
                List<WidgetStyle> styles = WidgetUtils.getPackageStyles(
                        context, 51, pkgName);

                int index = 0;
                
                // When no style matches, index ends at the list size, so the switch below sees
                // that size.
                for (WidgetStyle widgetStyle : styles) {
                    if (styleName.equals(widgetStyle.styleName)) break;
                    
                    index++;
                }

                // Assumption: style order is same as the flag order.
                switch (index) {
                // Positions 0 to 3 map to all rows, time and date, time and weekday, and time
                // only; any higher position keeps FLAG_ALL.
                case 0:
                    displayFlags = FLAG_ALL;
                    break;
                case 1:
                    displayFlags = FLAG_TIME_DATE;
                    break;
                case 2:
                    displayFlags = FLAG_TIME_WEEKDAY;
                    break;
                case 3:
                    displayFlags = FLAG_TIME;
                    break;
                }                
            }
            
            // This local shadows the field; the assignment below sets both at once.
            Context widgetContext = null;
            
            if (pkgName != null) {
                // Avoid unnecessary context retreival without package name.
                widgetContext = this.widgetContext =
                        LauncherHomeWidgetConfigureActivity.getPackageContext(context, pkgName);
            }
            
            
            // Nothing is loaded without a package context, so result stays false.
            if (widgetContext != null) {
                Drawable hourBg = null;
                Drawable separator = null;
                Drawable first = null;
                boolean loadFailed = false;

                // The background is optional and may be null.
                hourBg = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(widgetContext, pkgName,
                        "digitalclock_bg", true);
                
                // All ten digits are required; the first missing one stops the loop and leaves
                // result false.
                for (int i = 0; i < hourDrawables.length; i++) {
                    hourDrawables[i] = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(widgetContext, pkgName, 
                            "digitalclock_time_" + i, true);
                    
                    if (hourDrawables[i] == null) {
                        loadFailed = true;
                        
                        break;
                    }
                }
                
                if (!loadFailed) {
                    // The separator is required as well.
                    separator = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(widgetContext, pkgName,
                            "digitalclock_time_sep", true);
                    
                    if (separator == null) {
                        loadFailed = true;
                    }
                }
                
                if (!loadFailed) {
                    // The blank leading digit is optional; null makes updateDisplay use the 0
                    // digit for the hour's tens.
                    first = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(widgetContext, pkgName,
                            "digitalclock_time_first", true);

                    // Set whenever loading succeeds, so updateDisplay then uses 12-hour HOUR
                    // values unless the system is in 24-hour mode.
                    useAmPmFormat = true;
                    
                    // Calculate minimal dimension using the zero digit and the separator.
                    if (this.widgetContext != null) {
                        // Width is estimated as four zero digits plus the separator; digits 40 px
                        // wide and a separator of 20 px give 180, and with a 16 px margin and 60
                        // px digits minHeight is 92.
                        minWidth = hourDrawables[0].getIntrinsicWidth() * 4 
                            + separator.getIntrinsicWidth();
                        minHeight = topMargin * 2 + hourDrawables[0].getIntrinsicHeight();

                        // Weekday row height is estimated from the Monday image and counted only
                        // if that image exists.
                        if ((displayFlags & FLAG_WEEKDAY) != 0) {
                            Drawable drawable = LauncherHomeWidgetConfigureActivity.loadDrawable(
                                    this.widgetContext, widgetPackage, "digitalclock_day_mon");
                            
                            if (drawable != null) {
                                minHeight += spacing;
                                minHeight += drawable.getIntrinsicHeight();
                            }
                        }
                        
                        // Date row height is estimated from the day digit "0" alone, counted only
                        // if that image exists.
                        if ((displayFlags & FLAG_DATE) != 0) {
                            Drawable drawable = LauncherHomeWidgetConfigureActivity.loadDrawable(
                                    this.widgetContext, widgetPackage, "digitalclock_day_0");
                            
                            if (drawable != null) {
                                minHeight += spacing;
                                minHeight += drawable.getIntrinsicHeight();
                            }
                        }
                    }
                    
                    // Digit positions are picked from the new set on the next updateDisplay call.
                    applyDrawables(hourBg, hourDrawables, separator, first, colorIndex);
                    result = true;
                }
            }
            
            // true only when all ten digits and the separator loaded from a package context.
            return result;
        }
        
        return false;
    }

    /**
     * Calendar returns 1 to 7 for DAY_OF_WEEK, and each value has a case here.
     */
    private String getWeekdayName(int weekday) {
        String weekdayName = null;

        // Map day of week values to resource name suffixes.
        switch (weekday) {
        case Calendar.SUNDAY:
            weekdayName = "sun";
            break;
        case Calendar.MONDAY:
            weekdayName = "mon";
            break;
        case Calendar.TUESDAY:
            weekdayName = "tue";
            break;
        case Calendar.WEDNESDAY:
            weekdayName = "wed";
            break;
        case Calendar.THURSDAY:
            weekdayName = "thu";
            break;
        case Calendar.FRIDAY:
            weekdayName = "fri";
            break;
        case Calendar.SATURDAY:
            weekdayName = "sat";
            break;
        }
        
        return weekdayName;
    }

    /**
     * Calendar months are zero-based, JANUARY being 0, and each of the twelve has a case here.
     */
    private String getMonthName(int month) {
        String monthName = null;
        
        // Map month values to resource name suffixes.
        switch (month) {
        case Calendar.JANUARY:
            monthName = "jan";
            break;
        case Calendar.FEBRUARY:
            monthName = "feb";
            break;
        case Calendar.MARCH:
            monthName = "mar";
            break;
        case Calendar.APRIL:
            monthName = "apr";
            break;
        case Calendar.MAY:
            monthName = "may";
            break;
        case Calendar.JUNE:
            monthName = "jun";
            break;
        case Calendar.JULY:
            monthName = "jul";
            break;
        case Calendar.AUGUST:
            monthName = "aug";
            break;
        case Calendar.SEPTEMBER:
            monthName = "sep";
            break;
        case Calendar.OCTOBER:
            monthName = "oct";
            break;
        case Calendar.NOVEMBER:
            monthName = "nov";
            break;
        case Calendar.DECEMBER:
            monthName = "dec";
            break;
        }
        
        return monthName;
    }
    
    private Drawable loadDrawable(String drawableName) {
        // Loads from the package context that accept set; updateDisplay makes this call for the
        // weekday and date images only after checking that context.
        Drawable drawable = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(widgetContext, widgetPackage,
                drawableName, true);
        
        if (drawable != null) {
            // Applies the current filter, or clears any tint when it is null, so later images
            // match the digits.
            drawable.setColorFilter(colorFilter);
        }
        
        return drawable;
    }
}
