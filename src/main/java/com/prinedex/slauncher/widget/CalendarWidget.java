/*
 * Shows a calendar on the home screen as either a single-day view or a month grid, decided by
 * useDayStyle; setStyle rebuilds the child view, so it must run before accept, which touches only
 * the matching view. accept reads the widget's saved preferences: theme package, style prefix and
 * a holiday setting. It then loads themed drawables by building resource names from that prefix
 * and hands them to the active view. While attached, the widget listens for a home-widget update
 * broadcast and for time changes from the clock monitor, and refreshDate moves the display to the
 * current date. The day view's holiday digit images are reloaded whenever the day of month
 * changes.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prinedex.slauncher.ClockBatteryMonitor;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The child view is a CalendarDayView or a CalendarMonthView; the other field is always null, so
 * code that uses one must check useDayStyle or null first.
 */
public class CalendarWidget extends FrameLayout implements WidgetFilter {
    private static final String TAG = "CalendarWidget";
    private static final boolean DEBUG = false;

    private CalendarMonthView monthView;
    private CalendarDayView dayView;

    /**
     * Defaults to false, so the constructor's initViews builds the month view until setStyle(true)
     * is called.
     */
    boolean useDayStyle;
    
    private Calendar calendar;
    private String style;
    
    /**
     * Stored by accept even when it is -1, in which case no preferences are read.
     */
    int widgetId;
    /**
     * Set by accept and read again by updateHolidayImages to re-open the theme package when
     * refreshDate passes no theme context.
     */
    String themePackage;

    /**
     * Guards against registering updateReceiver twice or unregistering it when it was never
     * registered, which Context would reject.
     */
    private boolean receiverRegistered;
    private Handler handler = null;

    private TimeChangeListener statusListener;

    public CalendarWidget(Context context) {
        this(context, null);
    }

    public CalendarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener is created before initViews so it exists by the time the view is attached and
     * onAttachedToWindow registers it.
     */
    public CalendarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        statusListener = new CalendarDateListener(this);
        
        initViews();
    }

    /**
     * Drops any existing child and creates only the view matching useDayStyle, so themed images
     * set earlier through accept are lost and must be applied again.
     */
    private void initViews() {
        // refreshDate later compares this calendar's old month and day against the current time,
        // so it has to be set before the first attach.
        calendar = ClockBatteryMonitor.getInstance().getCalendar();
        
        removeAllViews();
        dayView = null;
        monthView = null;
        View view;
        if (useDayStyle) {
            dayView = new CalendarDayView(getContext());
            view = dayView;
        } else {
            monthView = new CalendarMonthView(getContext());
            view = monthView;
        }
        addView(view);
        // Both kinds of child view share one click listener bound to this widget.
        view.setOnClickListener(new OpenCalendarClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Call this before accept, because accept dereferences dayView or monthView based on the flag
     * and the other one is null.
     */
    public void setStyle(boolean dayStyle) {
        useDayStyle = dayStyle;
        initViews();
    }

    /**
     * Reads the month and day before moving the calendar to now, then does the costly work only
     * when they change. Example: if the calendar held the 31st of one month and now is the 1st of
     * the next, oldMonth differs, so the month grid is rebuilt for the new year and month.
     */
    final void refreshDate() {
        int oldMonth = calendar.get(Calendar.MONTH);
        int oldDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Overwrites the time of the calendar object fetched in initViews; the old values were
        // captured above because they are lost here.
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (monthView != null) {
            monthView.setToday(System.currentTimeMillis());
            int newMonth = calendar.get(Calendar.MONTH);
            // The today marker is moved on every call, but the grid layout is rebuilt only when
            // the month rolls over.
            if (oldMonth != newMonth) {
                monthView.setup(calendar.get(Calendar.YEAR), newMonth);
            }
        }

        if (dayView != null) {
            dayView.setDate(System.currentTimeMillis());
            // Passing null makes updateHolidayImages resolve the theme context from themePackage
            // itself.
            if (oldDay != calendar.get(Calendar.DAY_OF_MONTH)) {
                updateHolidayImages(null);
            }
        }
        
        invalidate();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        registerUpdateReceiver();
        ClockBatteryMonitor.getInstance().addTimeChangeListener(statusListener);
        refreshDate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes both registrations made on attach so the receiver and listener do not outlive the
        // view.
        super.onDetachedFromWindow();
        
        unregisterUpdateReceiver();
        ClockBatteryMonitor.getInstance().removeTimeChangeListener(statusListener);
    }

    /**
     * The Handler is created on the calling thread, normally the UI thread during attach, and
     * registerReceiver delivers broadcasts through it.
     */
    private void registerUpdateReceiver() {
        if (!receiverRegistered) {
            handler = new Handler();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            getContext().registerReceiver(updateReceiver, filter, null, handler);
            receiverRegistered = true;
        }
    }

    private void unregisterUpdateReceiver() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Built once per widget instance so the same object can be passed to both registerReceiver and
     * unregisterReceiver.
     */
    private final BroadcastReceiver updateReceiver = new WidgetUpdateReceiver(this);
    
    @Override
    public boolean accept(Context context, int widgetId) {
        this.widgetId = widgetId;
        // -1 means no widget id was assigned
        if (widgetId != -1) {
            // Per-widget preferences are keyed by the widget id; "tp" holds the theme package,
            // "st" the style prefix and "hy" the holiday setting.
            SharedPreferences prefs = CalendarConfigureActivity.getWidgetPrefs(context, widgetId);
            String packageName = prefs.getString("tp", null);
            this.themePackage = packageName;
            String style = prefs.getString("st", null);
            this.style = style;

            Context themeContext = null;
            if (packageName != null) {
                themeContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, packageName);
            }
            
            int holidays = prefs.getInt("hy", 0);
            HashMap fast = new HashMap();
            HashMap slow = new HashMap();
            // HolidayLoader fills both maps, but only the first is passed on to a view here.
            HolidayLoader.loadHolidays(context, holidays, fast, slow);
            if (fast.size() > 0) {
                if (useDayStyle) {
                    dayView.setHolidays(fast);
                } else {
                    monthView.setHolidays(fast);
                }
            }
            
            if (themeContext != null) {
                if (useDayStyle) {
                    String dayStyleMonth = "calendarday_month_";
                    String dayStyleDay = "calendarday_day_";
                    String dayStyleBg = "calendarday_bg";
                    String dayStyleTopBg = "calendarday_top_bg";
                    // A style prefix is prepended to every resource name. Example: style "type1"
                    // turns "calendarday_month_" into "type1_calendarday_month_", so January loads
                    // "type1_calendarday_month_jan".
                    if (style != null) {
                        dayStyleMonth = style + "_calendarday_month_";
                        dayStyleDay = style + "_calendarday_day_";
                        dayStyleBg = style + "_calendarday_bg";
                        dayStyleTopBg = style + "_calendarday_top_bg";
                    }

                    // The loop runs 0 to 11, matching Calendar.JANUARY through Calendar.DECEMBER,
                    // so getMonthName never returns null here; a single missing month sets the
                    // whole array to null.
                    Drawable[] months = new Drawable[12];
                    for (int i = 0; i < 12; i++) {
                        Drawable month = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, dayStyleMonth + getMonthName(i));
                        if (month == null) {
                            months = null;
                            break;
                        }
                        months[i] = month;
                    }
                    Drawable week[] = new Drawable[7];
                    // Calendar.SUNDAY is 1 and SATURDAY is 7, hence the i-1 index: Sunday lands in
                    // slot 0 and Saturday in slot 6.
                    for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
                        Drawable day = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, dayStyleDay + getWeekdayName(i));
                        if (day == null) {
                            week = null;
                            break;
                        }
                        week[i-1] = day;
                    }
                    // Digit images 0 through 9 share the day prefix, e.g. "calendarday_day_0" to
                    // "calendarday_day_9", alongside the weekday names.
                    Drawable dates[] = new Drawable[10];
                    for (int i = 0; i < 10; i++) {
                        Drawable date = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, dayStyleDay + i);
                        if (date == null) {
                            dates = null;
                            break;
                        }
                        dates[i] = date;
                    }
                    Drawable bg = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, dayStyleBg);
                    Drawable bgTop = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, dayStyleTopBg);
                    
                    // All three sets must be complete for the day style; the two backgrounds are
                    // passed on as loaded.
                    if (months == null || week == null || dates == null) {
                        return false;
                    }
                    dayView.setImages(bg, bgTop, months, week, dates);
                    // The theme context is passed in so updateHolidayImages does not need to
                    // resolve the package again.
                    updateHolidayImages(themeContext);

                    dayView.invalidate();
                    return true;
                } else {
                    String monthStyleDate = "calendar_month_";
                    String monthStyleYear = "calendar_year_";
                    String monthStyleDay = "calendar_day_";
                    String monthStyleBg = "calendar_bg";
                    String monthStyleTodayBg = "calendar_today_bg";
                    String monthStyleTodayBgHoliday = "calendar_today_bg_holiday";
                    if (style != null) {
                        monthStyleDate = style + "_calendar_month_";
                        monthStyleYear = style + "_calendar_year_";
                        monthStyleDay = style + "_calendar_day_";
                        monthStyleBg = style + "_calendar_bg";
                        monthStyleTodayBg = style + "_calendar_today_bg";
                        monthStyleTodayBgHoliday = style + "_calendar_today_bg_holiday";

                        // Only the four listed style names change the month view's colors; any
                        // other style keeps the view's own colors.
                        if (style.equals("type1")) {
                            monthView.setColors(0xff737373, 0xffc80d0d);
                        } else if (style.equals("type2")) {
                            monthView.setColors(0xffffffff, 0xff484848);
                        } else if (style.equals("type3")) {
                            monthView.setColors(0xffffffff, 0xff484848);
                        } else if (style.equals("type4")) {
                            monthView.setColors(0xffffffff, 0xffebab00);
                        }
                    }
                    
                    Drawable month[] = new Drawable[10];
                    for (int i = 0; i < 10; i++) {
                        Drawable date = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, monthStyleDate + i);
                        if (date == null) {
                            month = null;
                            break;
                        }
                        month[i] = date;
                    }
                    Drawable year[] = new Drawable[10];
                    for (int i = 0; i < 10; i++) {
                        Drawable date = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, monthStyleYear + i);
                        if (date == null) {
                            year = null;
                            break;
                        }
                        year[i] = date;
                    }
                    Drawable week[] = new Drawable[7];
                    for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
                        Drawable day = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, monthStyleDay + getWeekdayName(i));
                        if (day == null) {
                            week = null;
                            break;
                        }
                        week[i-1] = day;
                    }
                    Drawable bg = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, monthStyleBg);
                    // Only the month-digit and weekday sets decide success here; the year digits
                    // and the backgrounds go to the view as loaded.
                    if (month != null && week != null) {
                        Drawable todayBg = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, monthStyleTodayBg);
                        Drawable todayBgHoliday = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, packageName, monthStyleTodayBgHoliday);
                        monthView.setImages(bg, month, year, week, todayBg, todayBgHoliday);
                        monthView.invalidate();
                        return true;
                    }
                }
            }
        }

        // Reached when there is no widget id, no usable theme context, or the month style is
        // missing month or weekday images.
        return false;
    }
    
    /**
     * Maps Calendar.SUNDAY through SATURDAY to the lowercase three-letter names used in resource
     * names; any other value gives null.
     */
    public static String getWeekdayName(int weekday) {
        String name = null;
        switch (weekday) {
            case Calendar.SUNDAY:
                name = "sun";
                break;
            case Calendar.MONDAY:
                name = "mon";
                break;
            case Calendar.TUESDAY:
                name = "tue";
                break;
            case Calendar.WEDNESDAY:
                name = "wed";
                break;
            case Calendar.THURSDAY:
                name = "thu";
                break;
            case Calendar.FRIDAY:
                name = "fri";
                break;
            case Calendar.SATURDAY:
                name = "sat";
                break;
        }
        return name;
    }

    /**
     * Maps Calendar.JANUARY (0) through DECEMBER (11) to three-letter names; values outside that
     * range give null.
     */
    public static String getMonthName(int month) {
        String name = null;
        switch (month) {
            case Calendar.JANUARY:
                name = "jan";
                break;
            case Calendar.FEBRUARY:
                name = "feb";
                break;
            case Calendar.MARCH:
                name = "mar";
                break;
            case Calendar.APRIL:
                name = "apr";
                break;
            case Calendar.MAY:
                name = "may";
                break;
            case Calendar.JUNE:
                name = "jun";
                break;
            case Calendar.JULY:
                name = "jul";
                break;
            case Calendar.AUGUST:
                name = "aug";
                break;
            case Calendar.SEPTEMBER:
                name = "sep";
                break;
            case Calendar.OCTOBER:
                name = "oct";
                break;
            case Calendar.NOVEMBER:
                name = "nov";
                break;
            case Calendar.DECEMBER:
                name = "dec";
                break;
        }
        return name;
    }
    
    /**
     * Requires dayView to be non-null; both callers reach it only in day style.
     */
    private void updateHolidayImages(Context context) {
        // Cleared first so a day that is no longer a holiday, or a theme that cannot be resolved,
        // shows no stale holiday digits.
        dayView.setHolidayImages(null);
        if (dayView.isHoliday()) {
            if (context == null && themePackage != null) {
                context = LauncherHomeWidgetConfigureActivity.getPackageContext(getContext(), themePackage);
            }
            if (context != null) {
                Drawable[] images = new Drawable[2];
                String dayStyleDay = "calendarday_holiday_";
                if (style != null) {
                    dayStyleDay = style + "_calendarday_holiday_";
                }
                
                // The day is split into two digit images. Example: day 25 loads "..._holiday_2"
                // and "..._holiday_5", and day 7 loads "..._holiday_0" and "..._holiday_7".
                int day = dayView.getDay();
                images[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, themePackage, dayStyleDay + day / 10);
                images[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, themePackage, dayStyleDay + day % 10);
                dayView.setHolidayImages(images);
            }
        }
    }
}
