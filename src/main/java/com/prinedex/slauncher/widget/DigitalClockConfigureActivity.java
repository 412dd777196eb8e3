/*
 * Configuration screen for the digital clock. onCreate reads the saved style from key "st" and the
 * color index from key "cr", with -1 when no color is stored. It then calls setupViews, which
 * finds the pager and color palette, loads the package's style list and hands this activity to the
 * close, save and color listeners and to the pager adapter. It also selects the saved color,
 * builds the matching color filter and falls back to the first style when none was saved.
 */
package com.prinedex.slauncher.widget;

import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.WidgetUtils;
import com.prinedex.slauncher.WidgetStyle;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.theme.ThemePointColorSetting;

import java.util.ArrayList;

/**
 * HomeWidget configuration activity for {@link DigitalClock} displaying
 * configuration.
 * 
 */
public class DigitalClockConfigureActivity
extends LauncherHomeWidgetConfigureActivity {
    private static final String LOG_TAG = "DigitalClockConfigureActivity";
    
    private static final int GRID_COLUMNS = 2;
    private static final int PALETTE_COLUMNS = 2;
    
    private static final int DEFAULT_COLOR = 4;
    
    /**
     * Values read from preferences in onCreate; selectedStyle starts as the saved style and may be
     * replaced by the first style in setupViews.
     */
    String savedStyle;
    int savedColorIndex;
    
    String selectedStyle;
    
    ViewPager pager;
    
    ThemePointColorSetting.ColorPalette colorPalette;
    
    /**
     * Untyped list; its items are cast to WidgetStyle when read.
     */
    ArrayList widgetItems;
    
    View previewView;
    
    /**
     * Filter for the current color index; null means no tint.
     */
    ColorFilter colorFilter;
    
    final void applyColorFilter(int colorIndex) {
        // Only 0 clears the filter; every other value, including the -1 stored when no color is
        // saved, is passed to ColorFilterProvider.
        if (colorIndex == 0) {
            // default color manually set, erase previous color filter.
            colorFilter = null;
        } else {
            colorFilter = ColorFilterProvider.createColorFilter(colorIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_configure_digitalclock);
        
        SharedPreferences pref = getOwnPrefs();
        
        savedStyle = pref.getString("st", null);
        savedColorIndex = pref.getInt("cr", -1);
        // Starts the selection at the saved style so an unchanged save keeps it.
        selectedStyle = savedStyle;
        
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
        
        // widgetPackage comes from the parent activity and names the package whose styles are
        // offered.
        widgetItems = WidgetUtils.getPackageStyles(
                this, 51, widgetPackage);
        
        Log.d(LOG_TAG, "setup item count=" + widgetItems.size());
        
        // Button listeners
        Button closeBtn = (Button) findViewById(R.id.left_button);
        closeBtn.setOnClickListener(new ConfigureCloseListener(this));
        
        Button saveBtn = (Button) findViewById(R.id.right_button);
        saveBtn.setOnClickListener(new ConfigureSaveListener(this));
        
        pager.setAdapter(new ConfigureItemPagerAdapter(this));
        
        colorPalette.setColors(R.array.widget_color_entryvalues, 0);
        // Selects the saved index, -1 when nothing was stored.
        colorPalette.setSelection(savedColorIndex);
        
        colorPalette.setOnClickListener(new ConfigureColorListener(this));
        
        applyColorFilter(savedColorIndex);
        
        // Replaces the adapter set earlier, so the pager is built again after colorFilter holds
        // the saved color.
        pager.setAdapter(new ConfigureItemPagerAdapter(this));
        
        // Select first item if no configuration exists.
        if (selectedStyle == null) {
            // An empty style list leaves selectedStyle null.
            if (widgetItems.size() > 0)
                selectedStyle = ((WidgetStyle) widgetItems.get(0)).styleName;
        }
    }
    
    void setFrameVisible(View frameView, boolean visible) {
        // GONE hides the frame and also frees its layout space, unlike INVISIBLE.
        frameView.findViewById(R.id.image_frame).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
