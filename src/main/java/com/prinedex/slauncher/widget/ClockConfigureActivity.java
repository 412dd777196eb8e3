/*
 * Runs the setup screen for a home clock widget: the user pages through style previews, four to a
 * page in a 2 by 2 grid, tints them from a colour palette or a custom colour picker, and saves the
 * choice. onCreate loads the saved style and colour from the widget's own preferences, then
 * setupViews wires the pager, palette and buttons. Subclasses supply the layout, the style list
 * and the preview key; the base versions return 0 or null. Tapping a cell changes previewValue and
 * moves the selection frame. Picking a colour rebuilds the pager with a new filter. Save stores
 * the choice and broadcasts an update only when something changed.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.SettingKeys;
import com.prinedex.slauncher.WidgetStyle;
import com.prinedex.theme.ColorPalette;
import com.prinedex.theme.ColorPickerDialogFragment;
import com.prinedex.theme.ColorPickerListener;
import com.prinedex.theme.PaletteColor;

import java.util.ArrayList;

public class ClockConfigureActivity extends
        LauncherHomeWidgetConfigureActivity implements ColorPickerListener {
    private static final int PAGE_COLUMNS = 2;
    private static final int PAGE_ROWS = 2;
    /**
     * Four cells per page; getCount and instantiateItem both page through items in steps of this
     * size.
     */
    private static final int PAGE_SIZE = PAGE_COLUMNS * PAGE_ROWS;

    protected ViewPager pager;
    protected ColorPalette colorPalette;

    protected ArrayList<WidgetStyle> items;
    /**
     * Name of the style whose cell shows the frame; it is what save writes.
     */
    protected String previewValue;
    protected String savedValue;
    protected ColorFilter colorFilter;
    /**
     * -1 when no colour is stored, which is a nonzero value, so applyColorFilter still builds a
     * filter for it.
     */
    protected int savedColor;
    /**
     * The cell currently showing its frame, kept so the next tap can hide that frame.
     */
    protected View previewView;
    /**
     * Custom colour kept in palette slot 12 and handed to the picker as its starting colour.
     */
    protected int userColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base class returns 0, so no content view is set and setupViews later stops at its
        // null check.
        int layoutId = getLayoutResId();
        if (layoutId > 0)
            setContentView(layoutId);

        // Must run before setupViews, which reads savedColor and previewValue.
        loadPreferences();
        setupViews();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void loadPreferences() {
        SharedPreferences prefs = getOwnPrefs();
        savedValue = prefs.getString("st", null);
        savedColor = prefs.getInt("cr", -1);

        // Starting the preview at the saved style makes that cell framed when the pages first
        // appear.
        previewValue = savedValue;
    }

    protected void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        colorPalette = (ColorPalette) findViewById(R.id.color_palette);
        // Without a layout that holds both views, items stays null and nothing is wired.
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

        // With no saved style, the first style becomes the preview so save has a value to write.
        if (previewValue == null && items.size() > 0)
            previewValue = items.get(0).styleName;
    }

    protected void setupColorPalette() {
        Resources r = getResources();

        int[] entryvalues = r.getIntArray(R.array.widget_color_entryvalues);
        // Each entry value gets palette slot i. The white drawable is mutated so each slot's tint
        // stays on its own drawable instead of a shared one.
        for (int i = 0; i < entryvalues.length; i++) {
            colorPalette.setColor(i, ColorPalette.createColor(
                    entryvalues[i], r.getDrawable(
                            R.drawable.color_white).mutate(), null, true, true, false));
        }

        // This local shadows the field; setUserColor copies it into the field and fills slot 12.
        int userColor = SettingKeys.getSettingsPreferences(this).getInt(
                "colorpalette.usercolor", -1);
        setUserColor(userColor);

        // slot 13 opens the color picker
        PaletteColor color = ColorPalette.createColor(0, r
                .getDrawable(R.drawable.color_colorpicker).mutate(), null,
                false, false, false);
        colorPalette.setColor(13, color);
        // Selection is found by colour value, so the stored colour highlights its slot.
        colorPalette.setSelectionColor(savedColor);
        colorPalette.setSelectedDrawable(getResources().getDrawable(
                R.drawable.color_selecter));
        colorPalette.setOnColorClickListener(new ColorClickListener(this));
    }

    protected void refreshPage(int color) {
        applyColorFilter(color);
        // A fresh adapter makes every page instantiate again, which is what applies the new
        // colorFilter to the previews.
        pager.setAdapter(new WidgetPagerAdapter(this));
    }

    protected ArrayList<WidgetStyle> createItems() {
        return null;
    }

    protected void onCancelClicked(View v) {
        finish();
    }

    protected void onSaveClicked(View v) {
        // Writes only when there is a preview and the style or colour differs from what was saved.
        // For example, saved "a" with colour 5, previewing "a" with colour 5 selected, skips the
        // write and broadcast but still finishes with RESULT_OK.
        if (previewValue != null && (savedValue == null || (savedValue != null && !savedValue.equals(previewValue)) ||
                savedColor != colorPalette.getSelectedColor()))
        {
            LauncherHomeWidgetConfigureActivity.saveWidgetInfo(getOwnPrefs(),
                    widgetPackage, previewValue, colorPalette.getSelectedColor());

            // The broadcast carries widgetId so the receiver can refresh only this widget.
            Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            intent.putExtra("homeWidgetId", widgetId);
            sendBroadcast(intent);
        }

        finishWithResult(RESULT_OK);
    }

    protected void applyColorFilter(int color) {
        // Colour 0 means no tint, and the previews are drawn untinted.
        if (color == 0) {
            colorFilter = null;
        } else {
            colorFilter = ColorFilterProvider.createColorFilter(color);
        }
    }

    protected void setFrameVisible(View view, boolean visible) {
        View frame = view.findViewById(R.id.image_frame);
        // The item layout must contain image_frame.
        frame.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    protected String getPreviewKey() {
        return null;
    }

    @Override
    public void onColorPicked(Bundle bundle) {
        if (bundle != null)
        {
            // Bundle.getInt yields 0 when the key is absent, which refreshPage treats as no tint.
            int color = bundle.getInt("color");
            setUserColor(color);

            SharedPreferences.Editor e = SettingKeys.getSettingsPreferences(this).edit();
            e.putInt("colorpalette.usercolor", color);
            // Stored in the shared settings so setupColorPalette restores slot 12 next time.
            e.commit();

            // Highlights the custom slot, because the picked colour now lives there.
            colorPalette.setSelectionIndex(12);

            refreshPage(color);
        }
    }

    @Override
    public void onPickCanceled(Bundle bundle) {
    }

    // slot 12 holds the user's custom color
    protected void setUserColor(int color)
    {
        userColor = color;

        colorPalette.setColor(12, ColorPalette.createColor(
                color, getResources().getDrawable(R.drawable.color_white)
                        .mutate(), null, true, true, false));
        // Redraws the palette so the new slot 12 colour shows at once.
        colorPalette.invalidate();
    }

    /**
     * Pages of PAGE_SIZE style cells (PAGE_COLUMNS by PAGE_ROWS), each showing the style's preview
     * (getPreviewKey names it) from its package with the chosen colour; a tap previews the style.
     */
    static class WidgetPagerAdapter extends PagerAdapter {
        final ClockConfigureActivity activity;

        WidgetPagerAdapter(ClockConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            final int size = activity.items != null ? activity.items.size() : 0;
            // Ceiling division: 5 items give (4)/4+1 = 2 pages, 4 items give 1, and 0 items give
            // 0.
            return size > 0 ? (size - 1) / PAGE_SIZE + 1 : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its grid view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final GridLayout grid = new GridLayout(activity);
            container.addView(grid);
            grid.setColumnCount(PAGE_COLUMNS);
            grid.setRowCount(PAGE_ROWS);
            // Cell size is the container's measured inner size split by columns and rows, so it is
            // 0 before the container has been measured.
            final int width = (container.getMeasuredWidth() - container.getPaddingLeft()
                    - container.getPaddingRight()) / PAGE_COLUMNS;
            final int height = (container.getMeasuredHeight() - container.getPaddingTop()
                    - container.getPaddingBottom()) / PAGE_ROWS;

            final int start = position * PAGE_SIZE;
            // Page 1 of 5 items runs from start 4 to end 5, giving a single cell.
            final int end = Math.min(start + PAGE_SIZE, activity.items.size());
            for (int i = start; i < end; i++) {
                final WidgetStyle style = activity.items.get(i);
                final View item = activity.getLayoutInflater().inflate(
                        R.layout.widget_configure_item, grid, false);
                final ImageView image = (ImageView) item.findViewById(R.id.image);
                final String key = activity.getPreviewKey();
                if (key != null) {
                    // The drawable name is the style name, an underscore, then the key, e.g. style
                    // "s" with key "k" gives "s_k". Without a style name it is the key alone.
                    final String name = style.styleName != null ? style.styleName + "_" + key : key;
                    final Context packageContext = LauncherHomeWidgetConfigureActivity
                            .getPackageContext(activity, style.packageName);
                    // When the style's package context can't be had, the image is cleared.
                    final Drawable preview = packageContext != null ? LauncherHomeWidgetConfigureActivity
                            .loadDrawable(packageContext, style.packageName, name) : null;
                    image.setImageDrawable(preview);
                    image.setColorFilter(activity.colorFilter);
                }
                item.setTag(style);

                // Slot 0 to 3 maps to row slot/2 and column slot%2; slot 3 lands at row 1, column
                // 1.
                final int slot = i - start;
                final GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(slot / PAGE_COLUMNS, GridLayout.LEFT),
                        GridLayout.spec(slot % PAGE_COLUMNS, GridLayout.TOP));
                params.width = width;
                params.height = height;
                grid.addView(item, params);

                // The == test covers both names being null; equals covers equal text.
                final boolean selected = activity.previewValue == style.styleName
                        || (activity.previewValue != null && activity.previewValue.equals(style.styleName));
                activity.setFrameVisible(item, selected);
                if (selected) {
                    activity.previewView = item;
                }
                item.setOnClickListener(new ItemClickListener(activity));
            }
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final GridLayout grid = (GridLayout) object;
            container.removeView(grid);
            // Tags are cleared so detached cells no longer hold their styles.
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setTag(null);
            }
        }
    }

    /**
     * A tap on a style cell makes it the previewed style and moves the frame to it.
     */
    static class ItemClickListener implements View.OnClickListener {
        final ClockConfigureActivity activity;

        ItemClickListener(ClockConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the previous frame first so only one cell is framed.
            if (activity.previewView != null) {
                activity.setFrameVisible(activity.previewView, false);
            }
            // The tag was set to the cell's style in instantiateItem.
            activity.previewValue = ((WidgetStyle) v.getTag()).styleName;
            activity.setFrameVisible(v, true);
            activity.previewView = v;
        }
    }

    /**
     * The left button cancels: it finishes without saving.
     */
    static class LeftButtonClickListener implements View.OnClickListener {
        final ClockConfigureActivity activity;

        LeftButtonClickListener(ClockConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onCancelClicked(v);
        }
    }

    /**
     * The right button saves through onSaveClicked.
     */
    static class RightButtonClickListener implements View.OnClickListener {
        final ClockConfigureActivity activity;

        RightButtonClickListener(ClockConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onSaveClicked(v);
        }
    }

    /**
     * A palette tap: slot 13 opens the colour picker (its answer comes to onColorPicked), any
     * other slot recolours the pages.
     */
    static class ColorClickListener implements ColorPalette.OnColorClickListener {
        final ClockConfigureActivity activity;

        ColorClickListener(ClockConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onColorClick(ColorPalette palette, int index) {
            if (index == 13) {
                // The selection is left alone here; onColorPicked later selects slot 12 if a
                // colour comes back.
                ColorPickerDialogFragment.newInstance(activity.userColor)
                        .show(activity.getFragmentManager(), "colorpicker");
            } else {
                palette.setSelectionIndex(index);
                // The colour is read after the new index is selected, so the pages are tinted with
                // the tapped slot's colour.
                activity.refreshPage(palette.getSelectedColor());
            }
        }
    }
}
