/*
 * Configuration screen for the analog clock widget. It reads the saved style ("st") and colour
 * ("cr") from getOwnPrefs. It shows the package's styles in a ViewPager and the colours in a
 * palette. The pager adapter, the close and done buttons and the palette each get helper objects
 * constructed with this activity. That is why pager, items, selectedStyle, colorIndex and
 * colorFilter are package-visible.
 */
package com.prinedex.slauncher.widget;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.WidgetStyle;
import com.prinedex.slauncher.WidgetUtils;
import com.prinedex.theme.ThemePointColorSetting;

import java.util.ArrayList;

/**
 * The configuration screen for the {@link AnalogClock AnalogWidget} home
 * widget.
 */
public class AnalogClockConfigureActivity extends LauncherHomeWidgetConfigureActivity {

    private static final String TAG = "AnalogClockConfigureActivity";
    private static final int COLUMN_COUNT = 2;
    private static final int ROW_COUNT = 2;
    private static final int ITEMS_PER_PAGE = 4;

    ViewPager pager;
    ArrayList items;
    ThemePointColorSetting.ColorPalette colorPalette;
    /**
     * This is the current choice; styleSetting keeps the saved value for comparison.
     */
    String selectedStyle;
    String styleSetting;
    int colorIndex;
    ColorFilter colorFilter;
    View frameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure_analogclock);

        SharedPreferences prefs = getOwnPrefs();
        styleSetting = prefs.getString("st", null);
        // Color.WHITE is the fallback when no colour has been saved yet.
        colorIndex = prefs.getInt("cr", Color.WHITE);
        selectedStyle = styleSetting;

        setupViews();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        colorPalette = (ThemePointColorSetting.ColorPalette) findViewById(R.id.color_palette);

        // Styles are fetched for type code 52 from the package set up by the superclass.
        items = WidgetUtils.getPackageStyles(this, 52, widgetPackage);
        Log.d(TAG, "setup item count=" + items.size());

        pager.setAdapter(new AnalogClockPagerAdapter(this));

        Button closeBtn = (Button) findViewById(R.id.left_button);
        closeBtn.setOnClickListener(new AnalogClockCloseListener(this));

        Button doneBtn = (Button) findViewById(R.id.right_button);
        doneBtn.setOnClickListener(new AnalogClockDoneListener(this));

        // The palette is filled before setSelection, so the saved colour can be selected, and
        // setColor builds the matching filter.
        colorPalette.setColors(R.array.widget_color_entryvalues, Color.TRANSPARENT);
        colorPalette.setSelection(colorIndex);
        colorPalette.setOnClickListener(new ColorSelectListener(this));
        setColor(colorIndex);

        // Default selected style
        if (selectedStyle == null && items.size() > 0) {
            selectedStyle = ((WidgetStyle)items.get(0)).styleName;
        }
    }

    /**
     * Only Color.TRANSPARENT gives a null filter here; white still produces a filter.
     */
    final void setColor(int color) {
        if (color == Color.TRANSPARENT) {
            colorFilter = null;
        } else {
            colorFilter = ColorFilterProvider.createColorFilter(color);
        }
    }

    /**
     * The target must contain a view with id image_frame. GONE also removes the frame from layout,
     * not just from sight.
     */
    void setFrameVisible(View target, boolean visible) {
        View frameView = target.findViewById(R.id.image_frame);
        frameView.setVisibility(visible? View.VISIBLE : View.GONE);
    }
}
