/*
 * Draws a launcher status strip: a clock and date built from one image view per digit, a battery
 * gauge with optional percentage digits, and icons for wifi, ringer, rotation, brightness and
 * screen timeout. After inflation, onFinishInflate tints the child tree, looks up the child views
 * and gives each status view its ordered image set. Attaching to a window subscribes a weakly held
 * observer to the shared clock status and a listener to the battery view, and detaching removes
 * both under the same conditions. Each clock notification or focus gain splits the calendar into
 * digits and swaps drawables, and the date row is rebuilt in the locale's field order.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.status.BatteryStatus;
import com.prinedex.slauncher.status.MemoryObserver;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class StatusBarWidget extends RelativeLayout {
    private LinearLayout dateLayout;
    private LinearLayout batteryLayout;

    private ImageView hour1Icon;
    private ImageView hour2Icon;
    private ImageView colonIcon;
    private ImageView minute1Icon;
    private ImageView minute2Icon;
    private ImageView ampmIcon;
    private ImageView dayOfWeekIcon;

    private ImageView year1Icon;
    private ImageView year2Icon;
    private ImageView year3Icon;
    private ImageView year4Icon;

    private ImageView month1Icon;
    private ImageView month2Icon;

    private ImageView day1Icon;
    private ImageView day2Icon;

    private ImageView dateDot1Icon;
    private ImageView dateDot2Icon;

    private StatusWifiView wifiView;
    private StatusRingView ringView;
    private StatusBatteryView batteryView;
    private StatusRotationView rotationView;
    private StatusBrightnessView brightnessView;
    private StatusScreenTimeoutView screenTimeoutView;

    private ImageView batteryNum1Icon;
    private ImageView batteryNum2Icon;
    private ImageView batteryNum3Icon;
    private ImageView batteryPercentIcon;

    private Space rightSpace;

    /**
     * Last calendar handed to updateClock, from either the clock observer or a direct read of the
     * clock status.
     */
    private Calendar calendar;

    /**
     * Refreshed from the system setting on each updateClock call and false until the first one.
     * updateDateLayout must therefore run after updateClock to show or hide the right-hand space
     * correctly.
     */
    private boolean use24HourFormat = false;
    /**
     * Read from the first styleable attribute. When it is 1, updateClock takes a separate branch
     * for the AM/PM image.
     */
    private int ampmStyle = 0;
    /**
     * Read from the second styleable attribute. Only 0, the default, turns on the numeric battery
     * digits, both at lookup in onFinishInflate and when the battery listener is attached.
     */
    private int batteryStyle = 0;

    /**
     * Chooses the base image id for the hour digits in updateClock.
     */
    private boolean thinClockEnabled = false;

    public StatusBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes are read by position within the styleable array: index 0 feeds ampmStyle
        // and index 1 feeds batteryStyle, and an absent attribute gives 0. The TypedArray is
        // recycled once both values are copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusBarWidget, defStyle, 0);

        ampmStyle = a.getInt(0, 0);
        batteryStyle = a.getInt(1, 0);

        a.recycle();

        initialize(context);
    }

    public StatusBarWidget(Context context) {
        // Chains to the two-argument constructor with no attributes, which passes defStyle 0, so
        // both styles end up 0.
        this(context, null);
    }

    public StatusBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // One filter from the application's provider is pushed down the whole child tree before
        // any view is looked up.
        final ColorFilter cf = ((LauncherApplication)getContext().getApplicationContext()).getColorFilterProvider().getColorFilter();
        applyColorFilter(this, cf);

        dateLayout = (LinearLayout) findViewById(R.id.widget_clock_date_layout);
        batteryLayout = (LinearLayout) findViewById(R.id.battery_layout);

        rightSpace = (Space) findViewById(R.id.widget_clock_space_right);

        year1Icon = (ImageView) findViewById(R.id.widget_clock_date_year01);
        year2Icon = (ImageView) findViewById(R.id.widget_clock_date_year02);
        year3Icon = (ImageView) findViewById(R.id.widget_clock_date_year03);
        year4Icon = (ImageView) findViewById(R.id.widget_clock_date_year04);

        month1Icon = (ImageView) findViewById(R.id.widget_clock_date_month01);
        month2Icon = (ImageView) findViewById(R.id.widget_clock_date_month02);

        dateDot1Icon = (ImageView) findViewById(R.id.widget_clock_date_dot1);
        dateDot2Icon = (ImageView) findViewById(R.id.widget_clock_date_dot2);

        day1Icon = (ImageView) findViewById(R.id.widget_clock_date_day01);
        day2Icon = (ImageView) findViewById(R.id.widget_clock_date_day02);

        hour1Icon = (ImageView) findViewById(R.id.widget_clock_now_hour01);
        hour2Icon = (ImageView) findViewById(R.id.widget_clock_now_hour02);
        colonIcon = (ImageView) findViewById(R.id.widget_clock_now_colon);
        minute1Icon= (ImageView) findViewById(R.id.widget_clock_now_min01);
        minute2Icon = (ImageView) findViewById(R.id.widget_clock_now_min02);
        ampmIcon = (ImageView) findViewById(R.id.widget_clock_now_ampm);
        dayOfWeekIcon = (ImageView) findViewById(R.id.widget_clock_dayofweek);

        // Separators and the colon get fixed images once here, while digits are set in
        // updateClock. Any lookup can be null when the layout leaves that view out, hence the
        // guards.
        if(dateDot1Icon != null) dateDot1Icon.setImageResource(R.drawable.widget_date_dot);
        if(dateDot2Icon != null) dateDot2Icon.setImageResource(R.drawable.widget_date_dot);
        if(colonIcon != null) colonIcon.setImageResource(R.drawable.widget_time_colon);

        batteryView = (StatusBatteryView) findViewById(R.id.battery_icon);
        if (batteryView != null) {
            // Percentage digits are looked up only for battery style 0 with a battery layout
            // present. Otherwise the digit fields stay null and updateBatteryNumbers returns
            // without drawing.
            if (batteryLayout != null && batteryStyle == 0) {
                batteryNum1Icon = (ImageView) findViewById(R.id.battery_num1);
                batteryNum2Icon = (ImageView) findViewById(R.id.battery_num2);
                batteryNum3Icon = (ImageView) findViewById(R.id.battery_num3);
                batteryPercentIcon = (ImageView) findViewById(R.id.battery_per);

                batteryPercentIcon.setImageResource(R.drawable.widget_battery_percent);
            }
            // Seven images: positions 0 to 5 match the level buckets from
            // StatusBatteryView.getStatus, and position 6 matches its charging value.
            batteryView.setStatusImages(new int[] {
                    R.drawable.widget_battery_icon01,
                    R.drawable.widget_battery_icon02,
                    R.drawable.widget_battery_icon03,
                    R.drawable.widget_battery_icon04,
                    R.drawable.widget_battery_icon05,
                    R.drawable.widget_battery_icon06,
                    R.drawable.widget_battery_charge,
            });
        }

        wifiView = (StatusWifiView) findViewById(R.id.status_wifi);
        if (wifiView != null) {
            // Position 0 is the off image and 1 the on image, matching StatusWifiView.getStatus
            // returning 0 when disabled and 1 when enabled.
            wifiView.setStatusImages(new int[] {
                    R.drawable.widget_status_wifi_off,
                    R.drawable.widget_status_wifi_on,
            });
        }

        ringView = (StatusRingView) findViewById(R.id.status_ring);
        if (ringView != null) {
            // Ordered off, vibrate, ring to line up with AudioManager's ringer modes SILENT (0),
            // VIBRATE (1) and NORMAL (2), which StatusRingView.getStatus returns unchanged.
            ringView.setStatusImages(new int[] {
                    R.drawable.widget_status_ring_off,
                    R.drawable.widget_status_ring_vibrate,
                    R.drawable.widget_status_ring_on,
            });
        }

        rotationView = (StatusRotationView) findViewById(R.id.status_rotation);
        if (rotationView != null) {
            // Off then on, matching the 0 and 1 that StatusRotationView.getStatus returns.
            rotationView.setStatusImages(new int[] {
                    R.drawable.widget_status_autorotation_off,
                    R.drawable.widget_status_autorotation_on,
            });
        }

        brightnessView = (StatusBrightnessView) findViewById(R.id.status_brightness);
        if (brightnessView != null) {
            // The order auto, minimum, default, maximum follows the values 0 to 3 from
            // StatusBrightnessView.getStatus.
            brightnessView.setStatusImages(new int[] {
                    R.drawable.widget_status_brightness_auto,
                    R.drawable.widget_status_brightness_minimum,
                    R.drawable.widget_status_brightness_default,
                    R.drawable.widget_status_brightness_maximum,
            });
        }

        screenTimeoutView = (StatusScreenTimeoutView) findViewById(R.id.status_screentimeout);
        if (screenTimeoutView != null) {
            // Five images, one for each entry of StatusScreenTimeoutView's timeout table, in the
            // same ascending order.
            screenTimeoutView.setStatusImages(new int[] {
                    R.drawable.widget_status_screentimeout_15s,
                    R.drawable.widget_status_screentimeout_30s,
                    R.drawable.widget_status_screentimeout_1m,
                    R.drawable.widget_status_screentimeout_5m,
                    R.drawable.widget_status_screentimeout_10m,
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A missing hour digit view marks a layout without a clock. In that case no clock observer
        // is registered and updateClock does nothing. When the clock is present, the current
        // calendar is painted at once so the widget does not wait for the next notification.
        if (hour2Icon != null) {
            ServiceLocator.getInstance(getContext()).getClockStatus().addObserver(statusListener);
            updateClock(ServiceLocator.getInstance(getContext()).getClockStatus().getCalendar());
        }
        // This three-part condition matches the one in onDetachedFromWindow, so the listener is
        // cleared only where it was set. updateStatus draws the current state right away.
        if (batteryLayout != null && batteryView != null && batteryStyle == 0) {
            batteryView.setOnStatusChangedListener(new BatteryChangeListener());
            batteryView.updateStatus();
        }
        // Runs after updateClock so use24HourFormat is already refreshed when the right-hand space
        // is shown or hidden.
        updateDateLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (hour2Icon != null) {
            // Unregistering stops the shared clock status from calling a detached view. The
            // observer's weak reference only covers the case where the view has been collected.
            ServiceLocator.getInstance(getContext()).getClockStatus().removeObserver(statusListener);
        }
        if (batteryLayout != null && batteryView != null && batteryStyle == 0) {
            batteryView.setOnStatusChangedListener(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Regaining focus re-reads the clock and the date order, so a changed 24-hour setting or
        // locale date order appears without waiting for the next notification. requestLayout
        // follows because the date row's children were replaced.
        if (hasWindowFocus) {
            updateClock(ServiceLocator.getInstance(getContext()).getClockStatus().getCalendar());
            updateDateLayout();
            requestLayout();
        }
    }

    /**
     * Rebuilds the date row from DateFormat.getDateFormatOrder, which gives the month, day and
     * year fields as 'M', 'd' and 'y' in locale order. For the order d, M, y the row becomes day1,
     * day2, dot1, month1, month2, dot2, then year1 to year4. Dots follow only the first and second
     * field. Any other character throws IllegalArgumentException. Nothing happens when the layout
     * has no date row.
     */
    private void updateDateLayout() {
        if (dateLayout != null) {
            // Clearing first lets the same icon views be added again, since addView refuses a view
            // that still has a parent.
            dateLayout.removeAllViews();
            final char[] dateFormat = DateFormat.getDateFormatOrder(getContext());
            for (int i = 0, n = dateFormat.length; i < n; i++) {
                char c = dateFormat[i];
                switch (c) {
                    case 'M':
                        dateLayout.addView(month1Icon);
                        dateLayout.addView(month2Icon);
                        break;
                    case 'd':
                        dateLayout.addView(day1Icon);
                        dateLayout.addView(day2Icon);
                        break;
                    case 'y':
                        dateLayout.addView(year1Icon);
                        dateLayout.addView(year2Icon);
                        dateLayout.addView(year3Icon);
                        dateLayout.addView(year4Icon);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                if (i == 0) {
                    dateLayout.addView(dateDot1Icon);
                } else if (i == 1) {
                    dateLayout.addView(dateDot2Icon);
                }
            }
            // The right-hand space is kept only in 12-hour mode, the same case in which
            // updateClock shows the AM/PM image.
            if (rightSpace != null) rightSpace.setVisibility(use24HourFormat ? View.GONE : View.VISIBLE);
        }
    }

    private void update24HourFormat() {
        use24HourFormat = DateFormat.is24HourFormat(getContext());
    }

    /**
     * Splits the calendar into one image per digit. The hour source depends on the 24-hour setting
     * read just before: HOUR_OF_DAY gives 0 to 23 and HOUR gives 0 to 11. Called from the clock
     * observer, on attach and on focus gain; returns at once when the layout has no hour digit.
     */
    private void updateClock(Calendar calendar) {
        if (hour2Icon != null) {
            this.calendar = calendar;

            update24HourFormat();

            final int year = this.calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added before splitting into two digits. The day
            // of month splits the same way, with a leading zero below 10.
            final int month = this.calendar.get(Calendar.MONTH) + 1;
            final int dayOfMonth = this.calendar.get(Calendar.DAY_OF_MONTH);
            final int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);

            final int hourOfDay = use24HourFormat ? this.calendar.get(Calendar.HOUR_OF_DAY) :
                    this.calendar.get(Calendar.HOUR);
            final int minute = this.calendar.get(Calendar.MINUTE);
            final int amPm = this.calendar.get(Calendar.AM_PM);

            // Example in 12-hour mode at 00:05: HOUR is 0, so hourOfDayCorrected becomes 12 and
            // the hour digits become 1 and 2. In 24-hour mode the same instant keeps 0 and shows 0
            // and 0.
            final int hourOfDayCorrected = (use24HourFormat == false && hourOfDay == 0) ? 12 : hourOfDay;

            int left;
            // Each division peels off one decimal digit, thousands first, with left holding the
            // remainder still to split.
            final int year1 = year / 1000;
            left = year % 1000;
            final int year2 = left / 100;
            left %= 100;
            final int year3 = left / 10;
            left %= 10;
            final int year4 = left;
            final int month1 = month / 10;
            final int month2 = month % 10;
            final int day1 = dayOfMonth / 10;
            final int day2 = dayOfMonth % 10;

            // In 12-hour mode the image comes from Calendar.AM_PM. In 24-hour mode the view is
            // hidden and its drawable dropped.
            if (!use24HourFormat) {
                ampmIcon.setVisibility(View.VISIBLE);
                if (ampmStyle == 1) {
                    ampmIcon.setImageResource(amPm == Calendar.AM ?
                            R.drawable.widget_time_am_small : R.drawable.widget_time_pm_small);
                } else {
                    ampmIcon.setImageResource(amPm == Calendar.AM ?
                            R.drawable.widget_time_am_small : R.drawable.widget_time_pm_small);

                }
            } else {
                ampmIcon.setVisibility(View.GONE);
                ampmIcon.setImageDrawable(null);
            }

            // Digit images are consecutive drawable ids starting at the image for 0.
            if (thinClockEnabled) {
                // Each digit is an offset from a base id. At 9:37 the hour digits are offsets 0
                // and 9, and the minute digits are offsets 3 and 7.
                hour1Icon.setImageResource(2130839343 + hourOfDayCorrected / 10);
                hour2Icon.setImageResource(2130839343 + hourOfDayCorrected % 10);
                minute1Icon.setImageResource(2130839343 + minute / 10);
                minute2Icon.setImageResource(2130839343 + minute % 10);
            } else {
                hour1Icon.setImageResource(2130839402 + hourOfDayCorrected / 10);
                hour2Icon.setImageResource(2130839402 + hourOfDayCorrected % 10);
                minute1Icon.setImageResource(2130839343 + minute / 10);
                minute2Icon.setImageResource(2130839343 + minute % 10);
            }

            // The date digits use a third base id and are guarded one by one, so a layout may
            // leave out any of them.
            if (year1Icon != null) year1Icon.setImageResource(2130839318+year1);
            if (year2Icon != null) year2Icon.setImageResource(2130839318+year2);
            if (year3Icon != null) year3Icon.setImageResource(2130839318+year3);
            if (year4Icon != null) year4Icon.setImageResource(2130839318+year4);
            if (month1Icon != null) month1Icon.setImageResource(2130839318+month1);
            if (month2Icon != null) month2Icon.setImageResource(2130839318+month2);
            if (day1Icon != null) day1Icon.setImageResource(2130839318+day1);
            if (day2Icon != null) day2Icon.setImageResource(2130839318+day2);
            if (dayOfWeekIcon != null) dayOfWeekIcon.setImageResource(getDayOfWeekResource(dayOfWeek));
        }
    }

    /**
     * Maps a Calendar day-of-week constant to its image. Sunday, and any value outside Monday to
     * Saturday, falls to the default branch.
     */
    private int getDayOfWeekResource(int day) {
        int resId;
        switch (day) {
            case Calendar.MONDAY:
                resId = R.drawable.widget_day_mon;
                break;
            case Calendar.TUESDAY:
                resId = R.drawable.widget_day_tue;
                break;
            case Calendar.WEDNESDAY:
                resId = R.drawable.widget_day_wed;
                break;
            case Calendar.THURSDAY:
                resId = R.drawable.widget_day_thu;
                break;
            case Calendar.FRIDAY:
                resId = R.drawable.widget_day_fri;
                break;
            case Calendar.SATURDAY:
                resId = R.drawable.widget_day_sat;
                break;
            default:
                resId = R.drawable.widget_day_sun;
                break;
        }
        return resId;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setOnLongClickListener(l);
        }
    }

    /**
     * Recurses through nested groups. A status widget receives the filter through
     * setColorFilterIfNeeded and is told to tint its background too, and a plain ImageView is
     * tinted directly; other views are left alone. The ViewGroup test runs first, so any ViewGroup
     * is recursed into rather than handled by the later branches.
     */
    private void applyColorFilter(ViewGroup root, ColorFilter filter) {
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                applyColorFilter((ViewGroup) view, filter);
            } else if (view instanceof AbstractStatusWidget) {
                ((AbstractStatusWidget) view).setColorFilterIfNeeded(filter);
                ((AbstractStatusWidget) view).setApplyColorFilterToBackground(true);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(filter);
            }
        }
    }

    /**
     * Created with the instance and kept in a field so the same object is passed to addObserver
     * and removeObserver.
     */
    private MemoryObserver statusListener = new ClockTimeListener(this);
    /**
     * Static and holding only a weak reference, so its registration with the shared clock status
     * does not keep the widget from being collected. Once the widget is gone, notifications are
     * ignored.
     */
    private static class ClockTimeListener implements MemoryObserver {
        private WeakReference<StatusBarWidget> ref;

        public ClockTimeListener(StatusBarWidget object) {
            ref = new WeakReference<StatusBarWidget>(object);
        }

        public void onChange(Object object) {
            if (ref != null && ref.get() != null) {
                // The observer payload is cast to Calendar, so the clock status has to deliver a
                // Calendar.
                ref.get().updateClock((Calendar) object);
            }
        }
    }

    /**
     * Shows the level in up to three digit slots. At 100 or more the row reads 1, 0, 0. From 10 to
     * 99 the first slot is cleared, and 57, for example, draws offsets 5 and 7 from the same base
     * id as the date digits. Below 10 only the last slot is drawn. Returns at once when the digit
     * views were never looked up, which is the case outside battery style 0.
     */
    final void updateBatteryNumbers(int percent) {
        if (batteryNum1Icon == null || batteryNum2Icon == null || batteryNum3Icon == null) {
            return;
        }

        if (percent >= 100) {
            batteryNum1Icon.setImageResource(R.drawable.widget_date_num_1);
            batteryNum2Icon.setImageResource(R.drawable.widget_date_num_0);
            batteryNum3Icon.setImageResource(R.drawable.widget_date_num_0);
        } else if (percent >= 10) {
            // 10의자리와1의자리만표시.
            batteryNum1Icon.setImageDrawable(null);
            batteryNum2Icon.setImageResource(2130839318+(percent>=10?percent/10:0));
            batteryNum3Icon.setImageResource(2130839318+percent%10);
        } else {
            // 1의자리만표시.
            batteryNum1Icon.setImageDrawable(null);
            batteryNum2Icon.setImageDrawable(null);
            batteryNum3Icon.setImageResource(2130839318+percent);
        }
    }

    /**
     * Inner class so it can read batteryView. It is set in onAttachedToWindow and cleared on
     * detach.
     */
    class BatteryChangeListener implements StatusChangedListener {
        /**
         * The digits follow every update: the level can change without the icon changing.
         */
        @Override
        public void onStatusUpdated(boolean changed) {
            final BatteryStatus status = (BatteryStatus) batteryView.getTargetStatus();
            updateBatteryNumbers(status.getLevel());
        }

        /**
         * Left empty; the digits are redrawn only from onStatusUpdated.
         */
        @Override
        public void onStatusChanged(int newStatus, int oldStatus) {
        }
    }

    /**
     * Takes effect at the next updateClock call; nothing is redrawn here.
     */
    public void setThinClockEnabled(boolean enabled) {
        thinClockEnabled = enabled;
    }
}
