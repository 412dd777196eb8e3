/*
 * Draws a home-screen clock from image digits: year, month and day in the locale's date order,
 * hour and minute with an optional AM/PM marker, the weekday, and the battery percentage with a
 * level icon. The constructor loads every color-filtered drawable from the hosting Launcher.
 * onFinishInflate then binds the child ImageViews from the layout and draws once from
 * ClockBatteryMonitor. While attached, the widget is registered with that monitor through two
 * listener objects that call back into updateTime and updateBattery. Because drawables are loaded
 * before inflation finishes, the digit arrays are ready when the first update runs.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.BatteryLevelListener;
import com.prinedex.slauncher.ClockBatteryMonitor;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

/**
 * Views are found by id in onFinishInflate, so this class works only when inflated from a layout
 * that contains all those ids.
 */
public class ClockWidget extends FrameLayout {
    private LinearLayout dateTimeLayout;

    private LinearLayout dateLayout;
    private ImageView yearThousandsImage;
    private ImageView yearHundredsImage;
    private ImageView yearTensImage;
    private ImageView yearOnesImage;
    private ImageView monthTensImage;
    private ImageView monthOnesImage;
    private ImageView dateDot1Image;
    private ImageView dateDot2Image;
    private ImageView dayTensImage;
    private ImageView dayUnitImage;
    private ImageView hourTensImage;
    private ImageView hourOnesImage;
    private ImageView colonImage;
    private ImageView minuteTensImage;
    private ImageView minuteOnesImage;
    private ImageView ampmImage;
    private ImageView dayOfWeekImage;

    private LinearLayout batteryLayout;
    private ImageView batteryIconImage;
    private ImageView batteryNum1Image;
    private ImageView batteryNum2Image;
    private ImageView batteryNum3Image;
    private ImageView batteryPercentImage;

    /**
     * Kept so updateBattery can derive the digits and icon from the latest level reported by the
     * monitor.
     */
    private int batteryLevel;

    private Drawable colonDrawable;
    private Drawable dateDotDrawable;
    private Drawable batteryPercentDrawable;
    private Drawable amDrawable;
    private Drawable pmDrawable;

    /**
     * Indexed directly by a single decimal digit 0 to 9; the date digits are also reused for the
     * battery percentage.
     */
    private Drawable[] dateDigitDrawables = new Drawable[10];
    private Drawable[] timeDigitDrawables = new Drawable[10];
    private Drawable[] dayOfWeekDrawables = new Drawable[7];
    private Drawable[] batteryIconDrawables = new Drawable[4];

    private IntentFilter timeFilter;
    private IntentFilter batteryFilter;

    /**
     * Refreshed from the system setting at the start of both updateTime and updateBattery, so a
     * change to the format shows on the next update.
     */
    private boolean is24Hour = false;
    private Calendar calendar;
    
    /**
     * Both listeners are bound to this widget and are added to and removed from the monitor as the
     * view attaches and detaches.
     */
    private BatteryLevelListener batteryListener = new ClockValueListener(this);
    private TimeChangeListener timeListener = new ClockDateListener(this);

    public ClockWidget(Context context) {
        this(context, null);
    }

    public ClockWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads drawables right away so they exist before onFinishInflate assigns the dot and colon
     * images.
     */
    public ClockWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadResources(context);
    }

    /**
     * Casts the context to Launcher, so the widget must be created with the Launcher activity as
     * its context or the cast throws.
     */
    private void loadResources(Context context) {
        final Launcher launcher = (Launcher) context;
        final ColorFilterProvider colorProvider = launcher.getColorFilterProvider();

        for (int i = 0; i < dateDigitDrawables.length; i++) {
            // Relies on widget_date_num_0..9 and widget_time_num_0..9 having consecutive resource ids in
            // digit order.
            dateDigitDrawables[i] = colorProvider.getColorFilteredDrawable(R.drawable.widget_date_num_0 + i);
            timeDigitDrawables[i] = colorProvider.getColorFilteredDrawable(R.drawable.widget_time_num_0 + i);
        }

        // Slot order Sunday first matches getDayOfWeekDrawable, which maps Calendar.SUNDAY to
        // index 0.
        dayOfWeekDrawables[0] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_sun);
        dayOfWeekDrawables[1] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_mon);
        dayOfWeekDrawables[2] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_tue);
        dayOfWeekDrawables[3] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_wed);
        dayOfWeekDrawables[4] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_thu);
        dayOfWeekDrawables[5] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_fri);
        dayOfWeekDrawables[6] = colorProvider.getColorFilteredDrawable(R.drawable.widget_day_sat);

        amDrawable = colorProvider.getColorFilteredDrawable(R.drawable.widget_time_am);
        pmDrawable = colorProvider.getColorFilteredDrawable(R.drawable.widget_time_pm);
        colonDrawable = colorProvider.getColorFilteredDrawable(R.drawable.widget_time_colon);
        dateDotDrawable = colorProvider.getColorFilteredDrawable(R.drawable.widget_date_dot);
        batteryPercentDrawable = colorProvider.getColorFilteredDrawable(R.drawable.widget_battery_percent);

        // Four icons from lowest to highest charge; updateBattery picks one by level bands.
        batteryIconDrawables[0] = colorProvider.getColorFilteredDrawable(R.drawable.widget_battery_icon01);
        batteryIconDrawables[1] = colorProvider.getColorFilteredDrawable(R.drawable.widget_battery_icon02);
        batteryIconDrawables[2] = colorProvider.getColorFilteredDrawable(R.drawable.widget_battery_icon03);
        batteryIconDrawables[3] = colorProvider.getColorFilteredDrawable(R.drawable.widget_battery_icon04);

        batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dateTimeLayout = (LinearLayout) findViewById(R.id.widget_clock_date_time);

        dateLayout = (LinearLayout) findViewById(R.id.widget_clock_date_layout);
        yearThousandsImage = (ImageView) findViewById(R.id.widget_clock_date_year01);
        yearHundredsImage = (ImageView) findViewById(R.id.widget_clock_date_year02);
        yearTensImage = (ImageView) findViewById(R.id.widget_clock_date_year03);
        yearOnesImage = (ImageView) findViewById(R.id.widget_clock_date_year04);
        monthTensImage = (ImageView) findViewById(R.id.widget_clock_date_month01);
        monthOnesImage = (ImageView) findViewById(R.id.widget_clock_date_month02);
        dateDot1Image = (ImageView) findViewById(R.id.widget_clock_date_dot1);
        dateDot1Image.setImageDrawable(dateDotDrawable);
        dateDot2Image = (ImageView) findViewById(R.id.widget_clock_date_dot2);
        dateDot2Image.setImageDrawable(dateDotDrawable);
        dayTensImage = (ImageView) findViewById(R.id.widget_clock_date_day01);
        dayUnitImage = (ImageView) findViewById(R.id.widget_clock_date_day02);

        hourTensImage = (ImageView) findViewById(R.id.widget_clock_now_hour01);
        hourOnesImage = (ImageView) findViewById(R.id.widget_clock_now_hour02);
        colonImage = (ImageView) findViewById(R.id.widget_clock_now_colon);
        colonImage.setImageDrawable(colonDrawable);
        minuteTensImage = (ImageView) findViewById(R.id.widget_clock_now_min01);
        minuteOnesImage = (ImageView) findViewById(R.id.widget_clock_now_min02);
        ampmImage = (ImageView) findViewById(R.id.widget_clock_now_ampm);
        dayOfWeekImage = (ImageView) findViewById(R.id.widget_clock_dayofweek);

        batteryLayout = (LinearLayout) findViewById(R.id.widget_clock_date_battery);
        batteryIconImage = (ImageView) findViewById(R.id.battery_icon);
        batteryNum1Image = (ImageView) findViewById(R.id.battery_num1);
        batteryNum2Image = (ImageView) findViewById(R.id.battery_num2);
        batteryNum3Image = (ImageView) findViewById(R.id.battery_num3);
        batteryPercentImage = (ImageView) findViewById(R.id.battery_per);

        // Draws immediately from the monitor's current values so the widget is not blank before it
        // is attached.
        updateTime(ClockBatteryMonitor.getInstance().getCalendar());
        updateBattery(ClockBatteryMonitor.getInstance().getBatteryLevel());
    }

    @Override
    protected void onAttachedToWindow() {
        ClockBatteryMonitor monitor = ClockBatteryMonitor.getInstance();
        monitor.addBatteryLevelChangeListener(batteryListener);
        monitor.addTimeChangeListener(timeListener);
        updateBattery(monitor.getBatteryLevel());
        updateTime(monitor.getCalendar());

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ClockBatteryMonitor monitor = ClockBatteryMonitor.getInstance();
        monitor.removeBatteryLevelChangeListener(batteryListener);
        monitor.removeTimeChangeListener(timeListener);

        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            updateTime(ClockBatteryMonitor.getInstance().getCalendar());
            updateBattery(ClockBatteryMonitor.getInstance().getBatteryLevel());

            requestLayout();
        }
    }

    /**
     * Rebuilds the date row in the order DateFormat reports for the locale, placing a dot after
     * the first and second fields. Example: order day, month, year gives day digits, dot, month
     * digits, dot, year digits.
     */
    private void updateDateOrder() {
        // Removing first is needed because an ImageView that still has a parent cannot be added
        // again; this runs on every updateTime.
        dateLayout.removeAllViews();
        
        char[] order = DateFormat.getDateFormatOrder(getContext());
        for (int i = 0, count = order.length; i < count; i++) {
            switch (order[i]) {
            case DateFormat.DATE:
                dateLayout.addView(dayTensImage);
                dateLayout.addView(dayUnitImage);
                break;
            case DateFormat.MONTH:
                dateLayout.addView(monthTensImage);
                dateLayout.addView(monthOnesImage);
                break;
            case DateFormat.YEAR:
                dateLayout.addView(yearThousandsImage);
                dateLayout.addView(yearHundredsImage);
                dateLayout.addView(yearTensImage);
                dateLayout.addView(yearOnesImage);
                break;
            default:
                // Any order character other than date, month or year aborts with an exception
                // rather than leaving a partial row.
                throw new IllegalArgumentException();
            }
            if (i == 0) {
                dateLayout.addView(dateDot1Image);
            } else if (i == 1) {
                dateLayout.addView(dateDot2Image);
            }
        }
    }

    private void updateTimeFormat() {
        is24Hour = DateFormat.is24HourFormat(getContext());
    }

    /**
     * Splits each field into decimal digits and sets one digit image per slot. Example in 12-hour
     * mode at 15:07: HOUR is 3, so the hour shows "0" and "3", the minute shows "0" and "7", and
     * the PM image is used.
     */
    void updateTime(Calendar c) {
        calendar = c;

        // The format is read again on every call so switching between 12-hour and 24-hour takes
        // effect on the next tick.
        updateTimeFormat();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // HOUR_OF_DAY runs 0 to 23 and HOUR runs 0 to 11; both stay below 100, so hour / 10 is a
        // valid digit index.
        int hour = is24Hour ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int ampm = calendar.get(Calendar.AM_PM);
        // In 12-hour mode noon and midnight report HOUR 0, which is shown as 12 instead.
        if (!is24Hour && hour == 0) {
            hour = 12;
        }

        // Year digits come from repeated remainders. Example: 1234 gives 1, then 234 / 100 = 2,
        // then 34 / 10 = 3, then 4.
        int thousands = year / 1000;
        int hundreds = (year %= 1000) / 100;
        int tens = (year %= 100) / 10;
        int ones = year % 10;

        int monthTens = month / 10;
        int monthUnit = month % 10;
        int dayTens = dayOfMonth / 10;
        int dayUnit = dayOfMonth % 10;

        if (!is24Hour && ampmImage != null) {
            ampmImage.setImageDrawable(ampm == Calendar.AM ? amDrawable : pmDrawable);
        } else {
            ampmImage.setImageDrawable(null);
        }

        // Unlike the date slots, the time slots have no null checks, so the layout must provide
        // all four time ImageViews.
        hourTensImage.setImageDrawable(timeDigitDrawables[hour / 10]);
        hourOnesImage.setImageDrawable(timeDigitDrawables[hour % 10]);
        minuteTensImage.setImageDrawable(timeDigitDrawables[minute / 10]);
        minuteOnesImage.setImageDrawable(timeDigitDrawables[minute % 10]);

        if (yearThousandsImage != null) {
            yearThousandsImage.setImageDrawable(dateDigitDrawables[thousands]);
        }
        if (yearHundredsImage != null) {
            yearHundredsImage.setImageDrawable(dateDigitDrawables[hundreds]);
        }
        if (yearTensImage != null) {
            yearTensImage.setImageDrawable(dateDigitDrawables[tens]);
        }
        if (yearOnesImage != null) {
            yearOnesImage.setImageDrawable(dateDigitDrawables[ones]);
        }

        if (monthTensImage != null) {
            monthTensImage.setImageDrawable(dateDigitDrawables[monthTens]);
        }
        if (monthOnesImage != null) {
            monthOnesImage.setImageDrawable(dateDigitDrawables[monthUnit]);
        }
        if (dayTensImage != null) {
            dayTensImage.setImageDrawable(dateDigitDrawables[dayTens]);
        }
        if (dayUnitImage != null) {
            dayUnitImage.setImageDrawable(dateDigitDrawables[dayUnit]);
        }
        if (dayOfWeekImage != null) {
            dayOfWeekImage.setImageDrawable(getDayOfWeekDrawable(dayOfWeek));
        }

        // The date row is rebuilt after the digits are set, picking up any locale change in date
        // order.
        updateDateOrder();
    }

    /**
     * Converts Calendar's 1-based weekday constants to the 0-based drawable array; any other value
     * gives null, which clears the image.
     */
    private Drawable getDayOfWeekDrawable(int dayOfWeek) {
        Drawable drawable = null;
        switch (dayOfWeek) {
        case Calendar.SUNDAY:
            drawable = dayOfWeekDrawables[0];
            break;
        case Calendar.MONDAY:
            drawable = dayOfWeekDrawables[1];
            break;
        case Calendar.TUESDAY:
            drawable = dayOfWeekDrawables[2];
            break;
        case Calendar.WEDNESDAY:
            drawable = dayOfWeekDrawables[3];
            break;
        case Calendar.THURSDAY:
            drawable = dayOfWeekDrawables[4];
            break;
        case Calendar.FRIDAY:
            drawable = dayOfWeekDrawables[5];
            break;
        case Calendar.SATURDAY:
            drawable = dayOfWeekDrawables[6];
            break;
        }
        return drawable;
    }

    /**
     * Shows the level in up to three digits, hiding leading zeros. Example: 100 shows "1", "0",
     * "0"; 47 shows a blank, "4", "7"; 5 shows two blanks and "5".
     */
    final void updateBattery(int lv) {
        this.batteryLevel = lv;
        // The 12-hour or 24-hour format is read here because it decides the battery row's left
        // padding below.
        updateTimeFormat();

        // Any level of 100 or more takes this branch and always draws zeros in the last two slots.
        int num1 = batteryLevel / 100;
        if (num1 > 0) {
            batteryNum1Image.setImageDrawable(dateDigitDrawables[num1]);
            batteryNum2Image.setImageDrawable(dateDigitDrawables[0]);
            batteryNum3Image.setImageDrawable(dateDigitDrawables[0]);
        } else {
            batteryNum1Image.setImageDrawable(null);

            // For levels under 100 the tens slot is blanked when it would be a leading zero; the
            // ones digit is always shown.
            int num23 = batteryLevel % 100;
            if ((num23 / 10) > 0) {
                batteryNum2Image.setImageDrawable(dateDigitDrawables[num23 / 10]);
            } else {
                batteryNum2Image.setImageDrawable(null);
            }

            batteryNum3Image.setImageDrawable(dateDigitDrawables[num23 % 10]);
        }

        // Icon bands: 80 and above uses icon 3, 50 to 79 icon 2, 10 to 49 icon 1, and below 10,
        // including negative values, icon 0.
        if (batteryLevel >= 80) {
            batteryIconImage.setImageDrawable(batteryIconDrawables[3]);
        } else if (batteryLevel < 80 && batteryLevel >= 50) {
            batteryIconImage.setImageDrawable(batteryIconDrawables[2]);
        } else if (batteryLevel < 50 && batteryLevel >= 10) {
            batteryIconImage.setImageDrawable(batteryIconDrawables[1]);
        } else {
            batteryIconImage.setImageDrawable(batteryIconDrawables[0]);
        }

        batteryPercentImage.setImageDrawable(batteryPercentDrawable);

        // The battery row's left padding comes from one of two dimension resources depending on
        // the time format, since the AM/PM image is only shown in 12-hour mode.
        if (is24Hour) {
            batteryLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.snow_clock_battery_left_padding_24hour), 0, 0, 0);
        } else {
            batteryLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.snow_clock_battery_left_padding), 0, 0, 0);
        }
    }
}
