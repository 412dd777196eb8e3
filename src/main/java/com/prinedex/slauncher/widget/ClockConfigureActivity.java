package com.prinedex.slauncher.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.AppPreferences;
import com.prinedex.slauncher.ColorFilterFactory;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.WidgetItem;
import com.prinedex.theme.ColorPalette;
import com.prinedex.theme.ColorPickerListener;
import com.prinedex.theme.PaletteColor;

import java.util.ArrayList;

public class ClockConfigureActivity extends
        LauncherHomeWidgetConfigureActivity implements ColorPickerListener {
    private static final int PAGE_COLUMNS = 2;
    private static final int PAGE_ROWS = 2;
    private static final int PAGE_SIZE = PAGE_COLUMNS * PAGE_ROWS;

    protected ViewPager pager;
    protected ColorPalette colorPalette;

    protected ArrayList<WidgetItem> items;
    protected String previewValue;
    protected String savedValue;
    protected ColorFilter colorFilter;
    protected int savedColor;
    protected View previewView;
    protected int userColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses supply the layout. With the default 0, no content view is set and setupViews
        // finds no pager.
        int layoutId = getLayoutResId();
        if (layoutId > 0)
            setContentView(layoutId);

        loadPreferences();
        setupViews();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void loadPreferences() {
        SharedPreferences prefs = getWidgetPreferences();
        savedValue = prefs.getString("st", null);
        // -1 is the default when no color was stored; being nonzero, it still produces a filter.
        savedColor = prefs.getInt("cr", -1);

        // The preview starts equal to the saved value so that saving without changes skips the
        // write.
        previewValue = savedValue;
    }

    protected void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        colorPalette = (ColorPalette) findViewById(R.id.color_palette);
        // Without both views, setup stops here, so items stays null and the palette is never
        // configured.
        if (pager == null || colorPalette == null)
            return;

        items = createItems();
        pager.setAdapter(new WidgetPagerAdapter(this));

        Button leftButton = (Button) findViewById(R.id.left_button);
        if (leftButton != null)
            leftButton.setOnClickListener(new LeftButtonClickListener(this));

        Button rightButton = (Button) findViewById(R.id.right_button);
        if (rightButton != null)
            rightButton.setOnClickListener(new RightButtonClickListener(this));

        setupColorPalette();

        applyColorFilter(savedColor);

        // With nothing saved, the first item becomes the preview, so save can still write a value.
        if (previewValue == null && items.size() > 0)
            previewValue = items.get(0).value;
    }

    protected void setupColorPalette() {
        Resources r = getResources();

        int[] entryvalues = r.getIntArray(R.array.widget_color_entryvalues);
        for (int i = 0; i < entryvalues.length; i++) {
            colorPalette.setColor(i, ColorPalette.createColor(
                    entryvalues[i], r.getDrawable(
                            R.drawable.color_white).mutate(), null, true, true));
        }

        int userColor = AppPreferences.getPreferences(this).getInt(
                "colorpalette.usercolor", -1);
        setUserColor(userColor);

        // slot 13 opens the color picker
        PaletteColor color = ColorPalette.createColor(0, r
                .getDrawable(R.drawable.color_colorpicker).mutate(), null,
                false, false);
        color.tinted = false;
        color.background = r.getDrawable(R.drawable.color_white);
        colorPalette.setColor(13, color);
        colorPalette.setSelectionColor(savedColor);
        colorPalette.setSelectedDrawable(getResources().getDrawable(
                R.drawable.color_selecter));
        colorPalette.setOnColorClickListener(new ColorClickListener(this));
    }

    protected void refreshPage(int color) {
        applyColorFilter(color);
        // A fresh adapter rebuilds the pages so they pick up the new colorFilter.
        pager.setAdapter(new WidgetPagerAdapter(this));
    }

    protected ArrayList<WidgetItem> createItems() {
        return null;
    }

    protected void onCancelClicked(View v) {
        finish();
    }

    protected void onSaveClicked(View v) {
        // Writes only when there is a preview value and either nothing was saved, the value
        // changed, or the palette selection differs from the saved color. Otherwise storage and
        // the broadcast are skipped, but the result is still RESULT_OK.
        if (previewValue != null && (savedValue == null || (savedValue != null && !savedValue.equals(previewValue)) ||
                savedColor != colorPalette.getSelectedColor()))
        {
            LauncherHomeWidgetConfigureActivity.saveWidgetSettings(getWidgetPreferences(),
                    widgetId, previewValue, colorPalette.getSelectedColor());

            Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            intent.putExtra("homeWidgetId", homeWidgetId);
            sendBroadcast(intent);
        }

        finishWithResult(RESULT_OK);
    }

    protected void applyColorFilter(int color) {
        // A color of 0 means no tint, so pages draw with a null filter.
        if (color == 0) {
            colorFilter = null;
        } else {
            colorFilter = ColorFilterFactory.createColorFilter(color);
        }
    }

    protected void setFrameVisible(View view, boolean visible) {
        // The view must contain image_frame, or this throws a NullPointerException.
        View frame = view.findViewById(R.id.image_frame);
        frame.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    protected String getPreviewKey() {
        return null;
    }

    @Override
    public void onColorPicked(Bundle bundle) {
        if (bundle != null)
        {
            int color = bundle.getInt("color");
            setUserColor(color);

            SharedPreferences.Editor e = AppPreferences.getPreferences(this).edit();
            e.putInt("colorpalette.usercolor", color);
            // commit writes synchronously, so the stored custom color is in place before the page
            // refresh.
            e.commit();

            // Index 12 is selected because setUserColor has just put the picked color in that
            // slot.
            colorPalette.setSelectionIndex(12);

            refreshPage(color);
        }
    }

    @Override
    public void onColorPickCancelled(Bundle bundle) {
    }

    // slot 12 holds the user's custom color
    protected void setUserColor(int color)
    {
        userColor = color;

        colorPalette.setColor(12, ColorPalette.createColor(
                color, getResources().getDrawable(R.drawable.color_white)
                        .mutate(), null, true, true));
        colorPalette.invalidate();
    }
}
