/*
 * Configuration screen for the calendar widget. Widget type 53 marks the holiday variant and
 * selects which style list is loaded. The screen shows the styles in a ViewPager and a country
 * spinner from a string array. It also reads the saved style ("st") and country index
 * (HOLIDAY_KEY) from getOwnPrefs. Cancel and save are handled by listener objects constructed with
 * this activity.
 */
package com.prinedex.slauncher.widget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.WidgetStyle;
import com.prinedex.slauncher.WidgetUtils;

import java.util.ArrayList;

/**
 * The configuration screen for the calendar home widget.
 */
public class CalendarConfigureActivity extends LauncherHomeWidgetConfigureActivity {

	private static final String TAG = "CalendarConfigureActivity";
    private static final int COLUMN_COUNT = 2;
    private static final int ROW_COUNT = 2;
    private static final int ITEMS_PER_PAGE = 4;

    /**
     * CalendarActivity reads the same key through getWidgetPrefs, where a value of 0 means no
     * holidays are loaded.
     */
    public static final String HOLIDAY_KEY = "hy";

    private ViewPager pager;
    ArrayList items;
    Spinner countrySpinner;
    String selectedValue;
    String selectedSetting;
    int selectedCountry;
    View frameView;
    boolean isHolidayType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure_calendar);

        // widgetType is read after super.onCreate, so the superclass must have set it by then.
        isHolidayType = widgetType == 53;

        SharedPreferences prefs = getOwnPrefs();
        selectedSetting = prefs.getString("st", null);
        selectedValue = selectedSetting;

        setupViews();
        // This runs after setupViews because it needs countrySpinner to exist. The saved value is
        // a spinner position, with 0 as the default.
        loadSelectedCountry();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState (Bundle inState) {
        super.onRestoreInstanceState(inState);
    }

    private void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);

        // The holiday variant lists styles for type 53; every other type uses 54.
        items = WidgetUtils.getPackageStyles(
                this,
                isHolidayType ? 53 : 54,
                widgetPackage);
        Log.d(TAG, "setup item count=" + items.size());

        pager.setAdapter(new ConfigurePagerAdapter(this));

        countrySpinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(
                this, R.array.calendar_holiday_country_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);

        Button cancelBtn = (Button) findViewById(R.id.left_button);
        Button saveBtn = (Button) findViewById(R.id.right_button);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        saveBtn.setOnClickListener(new SaveClickListener(this));

        // Default selected style
        if (selectedValue == null && items.size() > 0) {
            selectedValue = ((WidgetStyle)items.get(0)).styleName;
        }
    }

    private void loadSelectedCountry() {
        SharedPreferences prefs = getOwnPrefs();
        int index = prefs.getInt(HOLIDAY_KEY, 0);
        countrySpinner.setSelection(index);
        selectedCountry = index;
    }

    /**
     * The target must contain a view with id image_frame. GONE also takes the frame out of layout.
     */
    void setFrameVisible(View target, boolean visible) {
        View frameView = target.findViewById(R.id.image_frame);
        frameView.setVisibility(visible? View.VISIBLE : View.GONE);
    }
}
