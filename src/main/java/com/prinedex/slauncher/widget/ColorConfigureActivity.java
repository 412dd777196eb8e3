/*
 * Configuration screen for a home widget's style and colour. onCreate resolves the widget kind,
 * inflates the layout and optional header, and restores the colour. loadPreferences then reads the
 * stored style, colour and grid size, and setupViews builds a paged grid of style cells from
 * createItems, the colour palette and the page marker. The user's choice lives in styleName and in
 * the palette's selected colour, and refreshPreviews re-tints the visible cells when the colour
 * changes. The right button runs onConfirm, which saves and broadcasts a widget update only when
 * the style or colour differs from what was stored; the left button cancels. Subclasses supply the
 * style list and may swap layouts or disable the palette.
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
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.SettingKeys;
import com.prinedex.slauncher.StyleEntry;
import com.prinedex.slauncher.ThemeResolver;
import com.prinedex.theme.ColorPalette;
import com.prinedex.theme.ColorPickerDialogFragment;
import com.prinedex.theme.ColorPickerListener;
import com.prinedex.theme.PaletteColor;
import com.prinedex.tiffany.widget.TFPositionMarker;

import java.util.ArrayList;

public class ColorConfigureActivity extends LauncherHomeWidgetConfigureActivity implements
        ColorPickerListener {

    /**
     * Colour and style read from the widget's own prefs in loadPreferences; onConfirm compares
     * against them to decide whether anything changed.
     */
    protected int savedColor;
    protected String originalStyle;
    protected String styleName;

    protected ViewPager pager;
    protected TFPositionMarker positionMarker;
    protected ArrayList<StyleEntry> items;

    /**
     * Defaults only; loadPreferences replaces both from integer resources and recomputes
     * itemsPerPage.
     */
    protected int countX = 2;
    protected int countY = 2;
    protected int itemsPerPage = countX * countY;
    protected ColorFilter selectedFilter;
    protected ColorPalette colorPalette;
    /**
     * Colour restored from saved state; 0 means none, in which case savedColor is used instead.
     */
    private int selectedColor;
    /**
     * Colour behind selectedFilter, set by applyColorFilter; 0 when no tint is applied.
     */
    protected int previewColor;
    /**
     * The user colour shown in the second-to-last palette cell and handed to the colour picker as
     * its start colour.
     */
    protected int paletteColor;
    /**
     * The style cell currently showing its frame, so the next tap can hide that frame.
     */
    protected View contentView;
    /**
     * Lays the palette out in one row of 14 cells; subclasses set it.
     */
    protected boolean singleRowPalette;
    /**
     * The widget's resource prefix and its theme in the chosen package (see ThemeResolver).
     */
    protected String widgetKind;
    protected String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // widgetKind later forms part of every preview drawable name looked up in
        // loadPreviewImage.
        widgetKind = ThemeResolver.getWidgetKind(widgetType);
        themeId = ThemeResolver.getThemeId(this, widgetType, widgetPackage);

        int layout = getContentLayoutResource();
        // A layout of 0 or less skips both the content layout and the header.
        if (layout > 0) {
            setContentView(layout);

            // set header layout
            layout = getHeaderLayoutResource();
            FrameLayout header = (FrameLayout)findViewById(R.id.topPanel);
            if (header != null && layout > 0) {
                View.inflate(this, layout, header);
            }
        }

        // restore instance state
        if (savedInstanceState != null) {
            // Read before loadPreferences and setupViews, so the restored colour wins over the
            // stored one when the palette is built.
            selectedColor = savedInstanceState.getInt("currentColor", 0);
        }

        loadPreferences();
        setupViews();
    }

    /**
     * A subclass returning false hides the palette, and applyPreviewFilter then leaves preview
     * filters untouched.
     */
    protected boolean isColorPaletteEnabled() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("currentStyle", styleName);
        // A colour of 0 is not saved, so a restore falls back to the stored colour.
        if (colorPalette.getSelectedColor() != 0) {
            outState.putInt("currentColor", colorPalette.getSelectedColor());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so the style restored here replaces the one that
        // loadPreferences set.
        styleName = savedInstanceState.getString("currentStyle", styleName);
    }

    /**
     * Override here to use other layout.
     */
    protected int getContentLayoutResource() {
        return R.layout.widget_configure_color;
    }

    /**
     * Override here to use other layout. If return 0, no header view will be
     * added.
     */
    protected int getHeaderLayoutResource() {
        return 0;
    }

    protected boolean isMultiPage() {
        return false;
    }

    protected void loadPreferences() {
        SharedPreferences prefs = getOwnPrefs();
        // A missing style leaves styleName null; setupViews then picks the first item.
        originalStyle = prefs.getString("st", null);
        savedColor = prefs.getInt("cr", 0);

        styleName = originalStyle;

        Resources res = getResources();
        countX = res.getInteger(R.integer.widget_configure_count_x);
        countY = res.getInteger(R.integer.widget_configure_count_y);

        itemsPerPage = countX * countY;
    }

    protected void setupViews() {
        pager = (ViewPager)findViewById(R.id.pager);
        colorPalette = (ColorPalette)findViewById(R.id.color_palette);
        positionMarker = (TFPositionMarker)findViewById(R.id.marker);

        // Without a pager or an item list, nothing else is wired up, including the buttons and the
        // palette.
        if (pager == null) {
            return;
        }

        items = createItems();

        if (items == null) {
            return;
        }

        // The adapter reads items, itemsPerPage, countX and countY from this activity, so all of
        // them must be set before this line.
        pager.setAdapter(new StylePagerAdapter(this));

        Button leftButton = (Button)findViewById(R.id.left_button);
        if (leftButton != null) {
            leftButton.setOnClickListener(new LeftButtonClickListener(this));
        }

        Button rightButton = (Button)findViewById(R.id.right_button);
        if (rightButton != null) {
            rightButton.setOnClickListener(new RightButtonClickListener(this));
        }

        if (colorPalette != null) {
            if (isColorPaletteEnabled()) {
                setupPalette();
                // Tints with the restored colour if there is one, else with the stored one; 0
                // means no filter.
                applyColorFilter(selectedColor != 0 ? selectedColor : savedColor);
                colorPalette.setVisibility(View.VISIBLE);
            } else {
                colorPalette.setVisibility(View.INVISIBLE);
            }
        }

        // get current page position
        if (styleName == null && items.size() > 0) {
            styleName = items.get(0).name;
        }

        int index = 0;
        int pagePosition = -1;

        for (StyleEntry se : items) {
            String sname = se.name;
            // The chosen style's page is its list index divided by itemsPerPage; e.g. index 5 with
            // 4 per page is page 1. If no style matches, pagePosition stays -1 and the pager keeps
            // its first page.
            if (styleName == sname || (styleName != null && styleName.equals(sname))) {
                pagePosition = index / itemsPerPage;
                break;
            }
            index++;
        }

        final int count = pager.getAdapter().getCount();
        if (positionMarker != null && count > 0) {
            // The marker shows at most 9 positions, one per page.
            positionMarker.setPositionMaxCount(9);
            positionMarker.setPositionCount(count);
            positionMarker.setMarkerFlag(false);
            positionMarker.setMarker(getResources()
                    .getDrawable(R.drawable.help_pagemarker_selected),
                    getResources().getDrawable(R.drawable.help_pagemarker));

            // Converts 12 dp to pixels; e.g. density 2 gives 24.
            int markerPadding = (int)(12 * getResources().getDisplayMetrics().density);
            positionMarker.setMarkerPadding(markerPadding);

            pager.setOnPageChangeListener(new StylePageChangeListener(this));
        }

        if (pagePosition > -1) {
            pager.setCurrentItem(pagePosition, false);
            if (positionMarker != null) {
                positionMarker.setMarkerOffset(pagePosition);
            }
        }
    }

    protected void setupPalette() {
        Resources res = getResources();
        int[] colorValues = res.getIntArray(R.array.widget_color_entryvalues);
        // Fills cells from index 0 in array order; the last two cells are set below, replacing any
        // array colour placed there.
        for (int i = 0; i < colorValues.length; i++) {
            colorPalette.setColor(i, ColorPalette.createColor(colorValues[i], null, null, true,
                    true, true));
        }

        final SharedPreferences sharedPrefs = SettingKeys.getSettingsPreferences(this);
        // The user colour is kept in the launcher settings, apart from the widget's own prefs, so
        // every widget's palette shows the same one.
        int userColor = sharedPrefs.getInt("colorpalette.usercolor", 587202560);
        setPaletteColor(userColor);

        // colorpicker setting: the last cell opens the color picker
        Drawable colorpicker = res.getDrawable(R.drawable.color_colorpicker);
        PaletteColor colorPickerCell = ColorPalette.createColor(0, colorpicker.mutate(),
                null, false, false, true);
        // Marked unselectable; ColorClickListener opens the picker for this cell instead of
        // selecting it.
        colorPickerCell.selectable = false;
        colorPalette.setColor(colorPalette.getCellCount() - 1, colorPickerCell);
        // The selection uses the restored colour, else the stored one, matching the tint applied
        // in setupViews.
        colorPalette.setSelectionColor(selectedColor != 0 ? selectedColor : savedColor);

        colorPalette.setSelectedDrawable(getResources().getDrawable(R.drawable.selected));
        colorPalette.setOnColorClickListener(new ColorClickListener(this));
        colorPalette.setColorGap((int)(2 * getResources().getDisplayMetrics().density));

        if (singleRowPalette) {
            // One row of 14 columns replaces the palette's own arrangement.
            colorPalette.setColumnAndRow(14, 1);
        }
    }

    protected void refreshPreviews(int color) {
        applyColorFilter(color);

        // Only the pages the pager currently holds are re-tinted; pages built later pick up
        // selectedFilter when instantiateItem loads their images.
        int pageCount = pager.getChildCount();

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            GridLayout page = (GridLayout)pager.getChildAt(pageIndex);

            int cellCount = page.getChildCount();
            for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                View itemView = page.getChildAt(cellIndex);
                Object tag = itemView.getTag();
                // Cells without a tag are skipped.
                if (tag != null) {
                    applyPreviewFilter((StyleEntry)tag, "preview",
                            (ImageView)itemView.findViewById(R.id.image));
                    applyPreviewFilter((StyleEntry)tag, "preview_layer1",
                            (ImageView)itemView.findViewById(R.id.image_layer1));
                    applyPreviewFilter((StyleEntry)tag, "preview_layer2",
                            (ImageView)itemView.findViewById(R.id.image_layer2));
                }
            }
        }
    }

    protected ArrayList<StyleEntry> createItems() {
        return null;
    }

    protected void onCancel(View ignored) {
        setResult(RESULT_CANCELED);

        finish();
    }

    protected void onConfirm(View ignored) {

        if (styleName != null) {
            boolean changed = false;
            // Counts as changed if no style was stored, the style differs, or the palette colour
            // differs from the stored one; e.g. the same style with colour 0 against a stored 0
            // saves nothing.
            if (originalStyle == null || (originalStyle != null && !originalStyle.equals(styleName))
                    || savedColor != colorPalette.getSelectedColor()) {
                changed = true;
            }

            if (changed) {
                LauncherHomeWidgetConfigureActivity.saveWidgetInfo(getOwnPrefs(), widgetPackage, styleName,
                        colorPalette.getSelectedColor());

                // The update broadcast names the widget through widgetId.
                Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
                intent.putExtra("homeWidgetId", widgetId);
                sendBroadcast(intent);
            }
        }

        // Finishes with RESULT_OK even when nothing was saved.
        finishWithResult(RESULT_OK);
    }

    protected void applyColorFilter(int color) {
        // Colour 0 means no tint, so the previews show their own colours.
        if (color == 0) {
            selectedFilter = null;
        } else {
            selectedFilter = ColorFilterProvider.createColorFilter(color);
        }

        previewColor = color;
    }

    protected void setFrameVisible(View v, boolean visible) {
        v.findViewById(R.id.image_frame).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null here; the value is passed into the preview drawable name lookup in
     * loadPreviewImage.
     */
    protected String getStyleName() {
        return null;
    }

    protected void applyPreviewFilter(StyleEntry item, String layerName, ImageView preview) {

        if (isColorPaletteEnabled() && preview != null) {
            // Only layers listed as colourable for the style take the tint; the others have any
            // filter cleared.
            boolean filterEnabled = ThemeResolver.isColorable(item.colorableLayers, layerName);
            preview.setColorFilter(filterEnabled ? selectedFilter : null);
        }
    }

    private void loadPreviewImage(Context context, StyleEntry item, String layerName,
            ImageView view) {
        // ThemeResolver builds the drawable name, which is then looked up in the style's own
        // package through a context for that package. When the name or the resource is missing,
        // the view is emptied, untinted and removed from layout.
        String layerDrawable = ThemeResolver.getPreviewDrawableName(widgetKind, item.name,
                getStyleName(), layerName);
        if (layerDrawable != null) {
            int layerId = context.getResources().getIdentifier(layerDrawable, "drawable",
                    item.packageName);

            if (layerId > 0) {
                view.setImageDrawable(context.getResources().getDrawable(layerId));
                applyPreviewFilter(item, layerName, view);
                view.setVisibility(View.VISIBLE);
                return;
            }
        }

        view.setImageDrawable(null);
        view.setColorFilter(null);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onColorPicked(Bundle data) {
        if (data != null) {
            int color = data.getInt("color");

            setPaletteColor(color);

            SharedPreferences.Editor editor = SettingKeys.getSettingsPreferences(this).edit();
            editor.putInt("colorpalette.usercolor", color);
            editor.commit();

            // Selects the user colour cell that setPaletteColor has just filled, then re-tints the
            // previews with the new colour.
            colorPalette.setSelectionIndex(colorPalette.getCellCount() - 2);
            refreshPreviews(color);
        }
    }

    @Override
    public void onPickCanceled(Bundle data) {
    }

    // the cell before the color picker holds the user-chosen color
    protected void setPaletteColor(int color) {
        paletteColor = color;
        // The second-to-last cell, because the last cell is the colour picker.
        colorPalette.setColor(colorPalette.getCellCount() - 2,
                ColorPalette.createColor(color, null, null, true, true, true));

        colorPalette.invalidate();
    }

    /**
     * Pages of itemsPerPage style cells (countX by countY). Each cell shows the style's preview
     * layers from its package, carries its StyleEntry as tag and selects the style on a tap.
     */
    static class StylePagerAdapter extends PagerAdapter {
        final ColorConfigureActivity activity;

        StylePagerAdapter(ColorConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            final int size = activity.items.size();
            // Rounds up: e.g. 5 items at 4 per page gives (5-1)/4+1 = 2 pages, 4 items gives 1,
            // and no items give 0.
            return size > 0 ? (size - 1) / activity.itemsPerPage + 1 : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final GridLayout grid = new GridLayout(activity);
            container.addView(grid);
            grid.setColumnCount(activity.countX);
            grid.setRowCount(activity.countY);

            // Each cell gets an equal share of the container's inner size; e.g. 720 px wide with
            // no padding and 2 columns gives 360 px cells. The container must already be measured,
            // or the cells get no size.
            final int width = (container.getMeasuredWidth() - container.getPaddingLeft()
                    - container.getPaddingRight()) / activity.countX;
            final int height = (container.getMeasuredHeight() - container.getPaddingTop()
                    - container.getPaddingBottom()) / activity.countY;

            // Page p holds items from p*itemsPerPage up to the next page's start, capped at the
            // end of the list.
            final int start = position * activity.itemsPerPage;
            final int end = Math.min(start + activity.itemsPerPage, activity.items.size());
            for (int i = start; i < end; i++) {
                final StyleEntry entry = activity.items.get(i);
                final View item = activity.getLayoutInflater().inflate(
                        R.layout.widget_configure_item, grid, false);
                final Context packageContext = LauncherHomeWidgetConfigureActivity
                        .getPackageContext(activity, entry.packageName);
                // If the package cannot be opened, the images stay as inflated, but the cell still
                // gets its tag, frame and click handling.
                if (packageContext != null) {
                    activity.loadPreviewImage(packageContext, entry, "preview",
                            (ImageView) item.findViewById(R.id.image));
                    activity.loadPreviewImage(packageContext, entry, "preview_layer1",
                            (ImageView) item.findViewById(R.id.image_layer1));
                    activity.loadPreviewImage(packageContext, entry, "preview_layer2",
                            (ImageView) item.findViewById(R.id.image_layer2));
                }
                item.setTag(entry);

                final int slot = i - start;
                // Slot to grid place: the row is slot / countX and the column is slot % countX;
                // e.g. slot 3 with 2 columns is row 1, column 1.
                final GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(slot / activity.countX, GridLayout.LEFT),
                        GridLayout.spec(slot % activity.countX, GridLayout.TOP));
                params.width = width;
                params.height = height;
                grid.addView(item, params);

                // Uses the same null-tolerant name match as setupViews; the matching cell shows
                // its frame and becomes contentView.
                final boolean selected = activity.styleName == entry.name
                        || (activity.styleName != null && activity.styleName.equals(entry.name));
                activity.setFrameVisible(item, selected);
                if (selected) {
                    activity.contentView = item;
                }
                item.setOnClickListener(new StyleClickListener(activity));
            }
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final GridLayout grid = (GridLayout) object;
            container.removeView(grid);
            // Clears the StyleEntry tags of the removed cells.
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setTag(null);
            }
        }
    }

    /**
     * A tap on a style cell makes it the chosen style and moves the frame to it.
     */
    static class StyleClickListener implements View.OnClickListener {
        final ColorConfigureActivity activity;

        StyleClickListener(ColorConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the previous frame first, so only one cell is framed at a time.
            if (activity.contentView != null) {
                activity.setFrameVisible(activity.contentView, false);
            }
            activity.styleName = ((StyleEntry) v.getTag()).name;
            activity.setFrameVisible(v, true);
            activity.contentView = v;
        }
    }

    /**
     * Moves the page marker with the pager.
     */
    static class StylePageChangeListener implements ViewPager.OnPageChangeListener {
        final ColorConfigureActivity activity;

        StylePageChangeListener(ColorConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // positionMarker is non-null here, because setupViews installs this listener only when
            // the marker exists.
            activity.positionMarker.setMarkerOffset(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The left button cancels without saving.
     */
    static class LeftButtonClickListener implements View.OnClickListener {
        final ColorConfigureActivity activity;

        LeftButtonClickListener(ColorConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onCancel(v);
        }
    }

    /**
     * The right button confirms and saves through onConfirm.
     */
    static class RightButtonClickListener implements View.OnClickListener {
        final ColorConfigureActivity activity;

        RightButtonClickListener(ColorConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onConfirm(v);
        }
    }

    /**
     * A palette tap: the last cell opens the colour picker (its answer comes to onColorPicked),
     * any other cell tints the previews with its colour.
     */
    static class ColorClickListener implements ColorPalette.OnColorClickListener {
        final ColorConfigureActivity activity;

        ColorClickListener(ColorConfigureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onColorClick(ColorPalette palette, int index) {
            // Index count-1 is the picker cell; index count-2, the user colour, is selected like
            // any other colour.
            if (index == palette.getCellCount() - 1) {
                ColorPickerDialogFragment.newInstance(activity.paletteColor)
                        .show(activity.getFragmentManager(), "colorpicker");
            } else {
                // The selection is set first, so getSelectedColor returns the tapped cell's colour
                // for the re-tint.
                palette.setSelectionIndex(index);
                activity.refreshPreviews(palette.getSelectedColor());
            }
        }
    }
}
