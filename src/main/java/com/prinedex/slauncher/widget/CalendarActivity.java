/*
 * Shows a pageable month calendar for a calendar home widget, with optional digit and weekday
 * images from this app's resources. Holiday dates and names are loaded into two maps according to
 * the widget's saved country. The maps are reloaded, and the pages rebuilt, when configuration
 * returns successfully. The arrows and the page-change listener are helper objects that get this
 * activity.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarActivity extends Activity {

    private static final String TAG = "CalendarActivity";
    private static final boolean DEBUG = false;

    ViewPager pager;
    private ImageView arrowLeft, arrowRight;
    int pageCount;
    int startPage;
    Calendar today;
    int holidayCountry;
    /**
     * Both maps are cleared and refilled on every loadHolidays call, so they never keep a previous
     * country's entries.
     */
    HashMap holidayDates = new HashMap();
    HashMap holidayNames = new HashMap();

    /**
     * The pager starts in the middle, at page 360, leaving 360 pages in each direction.
     */
    private static final int PAGE_COUNT = 720;
    private static final int REQUEST_CONFIGURE = 100;

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_activity);
		
		setupViews();

        // The widget extras are read after setupViews, so values set up there cannot depend on
        // widgetId yet. loadHolidays then runs with the values from the intent.
        Intent intent = getIntent();
        if (intent != null) {
            widgetId = intent.getIntExtra("homeWidgetId", -1);
            widgetType = intent.getIntExtra("homeWidgetType", -1);
            widgetPackage = intent.getStringExtra("homeWidgetPackage");
        }

        loadHolidays();
	}

	/**
	 * Stays -1 when the intent has no extra, and loadHolidays then keeps holidayCountry at 0.
	 */
	protected int widgetId = -1;
	protected int widgetType = -1;
    protected String widgetPackage;
    
    Drawable[] monthDrawables;
    Drawable[] yearDrawables;
    Drawable[] dayDrawables;

    private void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        today = Calendar.getInstance();
        pageCount = PAGE_COUNT;
        pager.setAdapter(new CalendarPagerAdapter(this));
        startPage = pageCount / 2;
        pager.setCurrentItem(startPage);
        
        // All or nothing: if any of the ten images "..._0" to "..._9" is missing, the whole array
        // becomes null, so users must check for null.
        monthDrawables = new Drawable[10];
        for (int i = 0; i < 10; i++) {
            String resName = "setting_calendar_month_" + i;
            Drawable d = LauncherHomeWidgetConfigureActivity.loadDrawable(this, getPackageName(), resName);
            if (d == null) {
                monthDrawables = null;
                break;
            } else {
                monthDrawables[i] = d;
            }
        }

        yearDrawables = new Drawable[10];
        for (int i = 0; i < 10; i++) {
            String resName = "setting_calendar_year_" + i;
            Drawable d = LauncherHomeWidgetConfigureActivity.loadDrawable(this, getPackageName(), resName);
            if (d == null) {
                yearDrawables = null;
                break;
            } else {
                yearDrawables[i] = d;
            }
        }

        dayDrawables = new Drawable[7];
        // Weekdays are numbered 1 to 7 for the name lookup and stored at index i-1.
        for (int i = 1; i <= 7; i++) {
            String resName = "setting_calendar_day_" + CalendarWidget.getWeekdayName(i);
            Drawable d = LauncherHomeWidgetConfigureActivity.loadDrawable(this, getPackageName(), resName);
            if (d == null) {
                dayDrawables = null;
                break;
            } else {
                dayDrawables[i-1] = d;
            }
        }

        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        arrowLeft.setOnClickListener(new CalendarPrevClickListener(this));
        arrowRight.setOnClickListener(new CalendarNextClickListener(this));
        
        pager.setOnPageChangeListener(new CalendarPageChangeListener(this));
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A new adapter rebuilds every page with the reloaded holidays. The pager then jumps to
        // the start page without animation.
        if (requestCode == REQUEST_CONFIGURE && resultCode == Activity.RESULT_OK) {
            loadHolidays();

            // recreate the pages so they pick up the new holidays
            pager.setAdapter(new CalendarPagerAdapter(this));
            pager.setCurrentItem(startPage, false);
        }
    }

    private void loadHolidays() {
        if (widgetId != -1) {
            holidayCountry = CalendarConfigureActivity.getWidgetPrefs(this, widgetId).getInt(CalendarConfigureActivity.HOLIDAY_KEY, 0);
        }

        holidayDates.clear();
        holidayNames.clear();
        // A country of 0 means no holidays, and the maps stay empty.
        if (holidayCountry > 0) {
            HolidayLoader.loadHolidays(this, holidayCountry, holidayDates, holidayNames);
        }
    }

    /**
     * Only the alpha is animated; visibility and clickability stay the same.
     */
    final void setArrowsVisible(boolean visible) {
        ViewPropertyAnimator prev = arrowLeft.animate();
        ViewPropertyAnimator next = arrowRight.animate();
        if (visible) {
            prev.alpha(1);
            next.alpha(1);
        } else {
            prev.alpha(0);
            next.alpha(0);
        }
        prev.start();
        next.start();
    }


}
