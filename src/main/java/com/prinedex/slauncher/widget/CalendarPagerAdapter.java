/*
 * Builds the pages of the calendar screen's ViewPager, one month per page, counted in months from
 * the activity's startPage relative to activity.today. Each page inflates a layout with a
 * CalendarMonthView, fills it from the activity's shared drawables and holiday maps, and lists
 * that month's holidays and named days in a scroll area below. The holiday maps are read at page
 * creation, so they must be filled before pages are built. Page views carry the listeners that
 * close the activity, open the configure screen, or swallow taps on the month grid.
 */
package com.prinedex.slauncher.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

class CalendarPagerAdapter extends PagerAdapter {
    final CalendarActivity activity;
    
    public CalendarPagerAdapter(CalendarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        // The page range comes entirely from the activity, so pageCount and startPage must agree
        // for position offsets to make sense.
        return activity.pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.calendar_activity_page, container, false);
        
        // The page must be attached to the container before it is returned, because
        // isViewFromObject matches the returned object against child views.
        container.addView(itemView);

        CalendarMonthView calendarView = (CalendarMonthView) itemView.findViewById(R.id.calendar);
        calendarView.setImages(
                activity.monthDrawables, activity.yearDrawables, activity.dayDrawables,
                activity.getResources().getDrawable(R.drawable.setting_calendar_today_bg), null);
        calendarView.setColors(-9211021, -3666675);
        calendarView.setMaxDayTextSize(43);

        ScrollView scrollView = (ScrollView) itemView.findViewById(R.id.scroll);
        LinearLayout textLayout = (LinearLayout) itemView.findViewById(R.id.text);
        Button optionButton = (Button) itemView.findViewById(R.id.button);

        // Initial visibility only; it is recomputed below once the list of holiday rows is known.
        scrollView.setVisibility(activity.holidayCountry > 0 ? View.VISIBLE : View.GONE);
        
        // Calendar.add carries over into the year, so with today in November, a position two past
        // startPage gives January of the following year and month index 0.
        int offset = position - activity.startPage;
        Calendar calendar = (Calendar) activity.today.clone();
        calendar.add(Calendar.MONTH, offset);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        
        calendarView.setup(year, month);

        boolean holidaysLoaded = activity.holidayDates.size() > 0;
        boolean holidaysNameLoaded = activity.holidayNames.size() > 0;
        // An empty date map is passed as null rather than as an empty map.
        calendarView.setHolidays(holidaysLoaded ? activity.holidayDates : null);

        if (holidaysLoaded || holidaysNameLoaded) {
            // Reloads the calendar with the month view's time so that getActualMaximum returns the
            // day count of the displayed month, for example 29 or 28 for February.
            calendar.setTimeInMillis(calendarView.getTimeInMillis());
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            LinkedHashMap<String, String> map;
            String month_day;
            String name;
            String value;
            map = new LinkedHashMap<String, String>();
            // The day index runs from 0, so the key uses day + 1 and month + 1 to build an
            // eight-digit yyyymmdd number; month index 2 and day index 4 give a key ending in
            // 0305, the same Integer form HolidayLoader stores.
            for (int day = 0; day < maxDay; day++) {
                month_day = String.format("%d%02d%02d", year, month + 1, day + 1);
                name = (String) activity.holidayDates.get(Integer.valueOf(month_day));
                // Entries with a null or blank title are skipped, so only named days produce rows.
                if (name != null && name.trim().length() > 0) {
                    // Days that share a name are merged into one row; because the map is a
                    // LinkedHashMap, rows keep the order in which each name first appears in the
                    // month.
                    value = map.get(name);
                    if (value != null) value += "," + (day + 1);
                    else value = String.valueOf(day + 1);
                    map.put(name, value);
                }
                name = (String) activity.holidayNames.get(Integer.valueOf(month_day));
                if (name != null && name.trim().length() > 0) {
                    value = map.get(name);
                    if (value != null) value += ", " + (day + 1);
                    else value = String.valueOf(day + 1);
                    map.put(name, value);
                }
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LinearLayout text_item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.calendar_activity_text, textLayout, false);
                TextView day_textview = (TextView) text_item.findViewById(R.id.text_day);
                TextView content_textview = (TextView) text_item.findViewById(R.id.text_content);
                if (day_textview != null) {
                    day_textview.setText(entry.getValue());
                }
                if (content_textview != null) {
                    content_textview.setText(entry.getKey());
                }
                textLayout.addView(text_item);
            }
            textLayout.requestLayout();
        }

        // The scroll area is shown only when at least one row was added, whatever the country
        // setting was.
        scrollView.setVisibility(textLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        optionButton.setOnClickListener(new OpenConfigureClickListener(this));
        itemView.setOnClickListener(new FinishClickListener(this));
        // The month view gets its own do-nothing listener so that taps on the grid are consumed
        // there and do not reach the page root, where they would close the activity.
        calendarView.setOnClickListener(new EmptyClickListener(this));

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; a page that scrolls back is rebuilt from scratch by
        // instantiateItem.
        container.removeView((View) object);
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container,  position, object);
    }
}
