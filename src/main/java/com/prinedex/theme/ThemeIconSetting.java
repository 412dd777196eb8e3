/*
 * Shows a grid of installed themes that supply app icons, each as a preview tile of up to nine
 * icons. onCreate reads an optional ThemeInfo from the launching intent and starts a
 * ThemeSettingLoadTask, with the progress bar showing in the meantime. loadItems gathers themes
 * type by type from the theme manager, sorts each type group on its own with the shared
 * comparator, and keeps only themes that have something to preview. setupGrid then sizes the grid,
 * hands those items to a ThemeIconAdapter and swaps the grid in for the progress bar.
 * createIconBitmap renders one tile for an item at a given size, and onDestroy cancels the task
 * and releases the adapter.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.SettingKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ThemeIconSetting extends Activity
{
    private static final String TAG = "ThemeIconSetting";
    private static final boolean DEBUG = false;
    
    /**
     * Preview tiles hold a 3×3 grid of icons, so MAX_PREVIEW_ICONS is 9 and createIconBitmap stops
     * after the ninth icon it actually draws.
     */
    private static final int PREVIEW_COLUMNS = 3;
    private static final int PREVIEW_ROWS = 3;
    private static final int MAX_PREVIEW_ICONS = PREVIEW_COLUMNS * PREVIEW_ROWS;
    /**
     * Padding and spacing are in dp and are converted to pixels with the display density in
     * createIconBitmap; at density 2 they become 24 and 8 pixels.
     */
    private static int PADDING_DP = 12;
    private static int ICON_SPACING_DP = 4;

    private ColorFilterProvider themeManager;
    private ProgressBar progressBar;
    GridView gridView;
    ArrayList items;

    /**
     * Reused for every icon rectangle in createIconBitmap, so drawing a tile allocates no Rect per
     * icon.
     */
    private Rect tempRect = new Rect();
    /**
     * Orders themes within each type group in mergeSorted.
     */
    private Comparator comparator = new ThemeSettingComparator(this);

    private ThemeSettingLoadTask loadTask;

    private ThemeIconAdapter adapter;

    /**
     * Thumbnail size in pixels, read from dimension resources in setupGrid; both stay 0 until
     * then.
     */
    int thumbWidth;
    int thumbHeight;

    private Drawable progressDrawable;
    private Drawable backgroundDrawable;

    /**
     * Theme passed in through the "theme.info" extra; stays null when the activity is started
     * without extras.
     */
    ThemeInfo themeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.theme_icon_setting);
        
        themeManager = ((LauncherApplication)getApplicationContext()).getColorFilterProvider();
        
        progressBar = (ProgressBar) findViewById(R.id.progress);
        gridView = (GridView) findViewById(R.id.icon_grid);
        
        // A small progress bar is inflated only to borrow its indeterminate drawable, which
        // setupGrid hands to the adapter as its loading drawable.
        final LayoutInflater inflater = getLayoutInflater();
        final ProgressBar pb = (ProgressBar)
            inflater.inflate(R.layout.progressbar_small, gridView, false);
        progressDrawable = pb.getIndeterminateDrawable();
        backgroundDrawable = getResources().getDrawable(R.drawable.bg_icon_set);
        
        final Bundle data = getIntent().getExtras();
        if (data != null) {
            themeInfo = (ThemeInfo) data.getParcelable("theme.info");
        }
        
        startLoading();
    }

    private void startLoading() {
        // Cancelling any running task before replacing it keeps a single load in flight;
        // showProgress hides the grid until setupGrid shows it again.
        if (loadTask != null) loadTask.cancel(true);
        ThemeSettingLoadTask task = new ThemeSettingLoadTask(this);
        task.execute();
        loadTask = task;
        showProgress();
    }

    private void showProgress() {
        // INVISIBLE rather than GONE keeps the grid's layout space, so the screen does not reflow
        // when the grid appears.
        gridView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showGrid() {
        gridView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a load still running when the activity goes away, then lets the adapter free what
        // it holds.
        if (loadTask != null)
            loadTask.cancel(true);

        if (adapter != null) adapter.release();
    }

    /**
     * Expects items to be filled by loadItems first, since the list is handed to the adapter as
     * is. The column count is the shorter screen side divided by the thumbnail width, rounded
     * down: 1080 / 320 gives 3 columns, and the count does not change with rotation.
     */
    final void setupGrid() {
        final Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        final int screenWidth = Math.min(screenSize.x, screenSize.y); // Width in portrait orientation.

        final Resources res = getResources();
        thumbWidth = res.getDimensionPixelSize(R.dimen.theme_setting_changeicon_thumb_width);
        thumbHeight = res.getDimensionPixelSize(R.dimen.theme_setting_changeicon_thumb_height);
        
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(screenWidth / thumbWidth);
        // A transparent selector removes the default highlight drawn behind touched tiles.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new ThemeIconAdapter(this, this, R.layout.theme_icon_setting_item,
                R.id.image, 12, items);
        adapter.setLoadingDrawable(progressDrawable);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ThemeSettingItemClickListener(this));

        showGrid();
    }

    /**
     * Each theme type is fetched into the scratch list, sorted on its own by mergeSorted and
     * appended to themes, so the result groups default, live and icon-pack themes in that order,
     * each group sorted by the comparator. Two more groups are added only when the
     * "theme.load_other_themes" preference is on.
     */
    final void loadItems() {
        if (items != null) items.clear();
        items = new ArrayList();
        ArrayList list = new ArrayList();
        ArrayList themes = new ArrayList();

        themeManager.getThemeManager().fillList(ThemeManager.TYPE_DEFAULT, list);
        mergeSorted(list, themes);
        // The scratch list is cleared after each merge so one type's themes are not merged again
        // with the next type.
        list.clear();

        themeManager.getThemeManager().fillList(ThemeManager.TYPE_LIVE, list);
        mergeSorted(list, themes);
        list.clear();

        themeManager.getThemeManager().fillList(ThemeManager.TYPE_ICON_PACK, list);
        mergeSorted(list, themes);
        list.clear();

        final SharedPreferences sp = SettingKeys.getSettingsPreferences(this);
        if (sp.getBoolean("theme.load_other_themes", false)) {
            themeManager.getThemeManager().fillList(0, list);
            mergeSorted(list, themes);
            list.clear();

            themeManager.getThemeManager().fillList(ThemeManager.TYPE_WIDGET, list);
            mergeSorted(list, themes);
            list.clear();
        }

        int id = 0;
        for (Object object : themes) {
            final ThemeInfo info = (ThemeInfo) object;

            // The alternate default theme is kept even when it has no icon files and no
            // background.
            final boolean defaultTheme = info.type == ThemeManager.TYPE_DEFAULT &&
                    info.uniqueKey.equals(ColorFilterProvider.ALT_THEME_ID);
            final boolean hasBackground =
                    themeManager.getThemeManager().hasThemeImage(info, "appicon_background");
            final ArrayList iconNames = themeManager.getThemeManager().getIconFiles(info);

            // Themes with neither icon files nor an icon background have nothing to preview and
            // are dropped.
            if (!defaultTheme && iconNames.size() == 0 && !hasBackground) {
                continue;
            }
            
            final ThemeSettingItem item = new ThemeSettingItem(this);
            item.info = info;
            // Positions run 0, 1, 2… over kept items only, so skipped themes leave no gaps.
            item.position = id++;
            final int count = iconNames.size();
            // -1 when the theme has no icons of its own
            item.row = count == 0 ? -1 : count;
            items.add(item);
        }
    }

    /**
     * Builds a sorted copy of list1 by binary insertion and appends it to list2, leaving list2's
     * earlier entries untouched. binarySearch returns a match index or -(insertion point) - 1,
     * which is turned back into the insertion point: with result [A, C] and B between them it
     * returns -2, so B goes in at 1. Elements the comparator treats as equal may end up in either
     * order.
     */
    private void mergeSorted(ArrayList list1, ArrayList list2) {
        ArrayList result = new ArrayList();
        Comparator comp = comparator;
        Iterator it = list1.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            int index = Collections.binarySearch(result, o, comp);
            if (index < 0) 
                index = -index - 1;
            result.add(index, o);
        }
        list2.addAll(result);
    }

    Bitmap createIconBitmap(
            ThemeSettingItem item,
            int itemWidth, int itemHeight) {
        // Dp values are truncated to whole pixels; at density 1.5, 12 dp gives 18 and 4 dp gives
        // 6.
        final float density = getResources().getDisplayMetrics().density;
        final int padding = (int) (PADDING_DP * density);
        final int iconSpacing = (int) (ICON_SPACING_DP * density);
        Bitmap preview = null;
        if (item.info != null) {
            // No preview image is loaded for the theme; its icons are drawn instead.
        }
        final Bitmap bitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        if (preview == null) {
            // The shared background drawable is stretched over the whole tile first, and the icons
            // are drawn on top of it.
            final Drawable background = backgroundDrawable;
            background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            background.draw(canvas);
            final ThemeInfo ti = item.info;
            final ArrayList iconNames =
                    themeManager.getThemeManager().getIconFiles(ti);
            final int w = itemWidth - padding; // Icon width / height without paddings
            final int h = itemHeight - padding;
            // A theme without icon files is previewed with installed launcher apps, taken in the
            // order the package manager returns them.
            if (iconNames.size() == 0) {
                int index = 0;
                final Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                final PackageManager manager = getPackageManager();
                final Iterator it = manager.queryIntentActivities(intent, 0).iterator();
                boolean hasBackground = themeManager.getThemeManager()
                        .hasThemeImage(ti, "appicon_background");
                // Without a theme background the spacing is doubled, so each icon rect loses an
                // extra iconSpacing in both width and height.
                final int spacing = hasBackground ? iconSpacing : iconSpacing * 2;
                while (it.hasNext()) {
                    final ResolveInfo info = (ResolveInfo) it.next();
                    // Activities whose icon cannot be loaded, or whose bitmap comes back null, are
                    // skipped and do not count toward the nine.
                    final Drawable dr = info.loadIcon(manager);
                    if (dr != null) {
                        Bitmap icon;
                        // With a theme background the theme manager composes the app icon onto it;
                        // otherwise a plain icon bitmap is made.
                        if (hasBackground) {
                            icon = themeManager.getThemeManager()
                                    .composeAppIcon(ti, dr);
                        } else {
                            icon = AppsUtil.createIconBitmap(dr, this);
                        }
                        if (icon != null) {
                            Rect r = tempRect;
                            // Cell geometry: with itemWidth 300, density 2 and index 4, padding is
                            // 24, spacing 8, w is 276 and each cell 92 wide; index 4 is column 1,
                            // so left = 12 + 92 + 4 = 108 and right = 108 + 92 - 8 = 192.
                            r.left = padding / 2 +
                                (w / PREVIEW_COLUMNS) * (index % PREVIEW_COLUMNS) + spacing / 2;
                            r.top = padding / 2 +
                                (h / PREVIEW_ROWS) * (index / PREVIEW_COLUMNS) + spacing / 2;
                            r.right = r.left + w / PREVIEW_COLUMNS - spacing;
                            r.bottom = r.top + h / PREVIEW_ROWS - spacing; 
                            drawBitmapFitted(canvas, icon, r);
                            // The icon is already drawn into the tile, so it is recycled at once;
                            // only drawn icons advance index, so a failed icon leaves no gap in
                            // the grid.
                            icon.recycle();
                            ++index;
                        }
                    }
                    // Checked after every activity, so the loop stops as soon as nine icons are
                    // drawn even when more activities remain.
                    if (index >= MAX_PREVIEW_ICONS) break;
                }
            } else {
                int index = 0;
                // Names already drawn are kept here so a name listed twice is shown once; a name
                // is recorded only after its bitmap loaded, so a repeat of a failed name is tried
                // again.
                final ArrayList recycleNames = new ArrayList();
                for (int i=0; i < iconNames.size(); ++i) {
                    final String name = (String) iconNames.get(i);
                    if (recycleNames.contains(name)) {
                        continue;
                    }
                    final Bitmap icon = themeManager.getThemeManager()
                            .getAppIconBitmap(ti, name);
                    if (icon != null) {
                        Rect r = tempRect;
                        // Same cell layout as the launcher branch, but always with single spacing.
                        r.left = padding / 2 +
                            (w / PREVIEW_COLUMNS) * (index % PREVIEW_COLUMNS) + iconSpacing / 2;
                        r.top = padding / 2 +
                            (h / PREVIEW_ROWS) * (index / PREVIEW_COLUMNS) + iconSpacing / 2;
                        r.right = r.left + w / PREVIEW_COLUMNS - iconSpacing;
                        r.bottom = r.top + h / PREVIEW_ROWS - iconSpacing; 
                        drawBitmapFitted(canvas, icon, r);
                        icon.recycle();
                        ++index;
                        recycleNames.add(name);
                    }
                    if (index >= MAX_PREVIEW_ICONS) break;
                }
                iconNames.clear();
                recycleNames.clear();
            }
        } else {
            final float scaleX = (float) itemWidth / preview.getWidth();
            final float scaleY = (float) itemHeight / preview.getHeight();
            final float scale = scaleX < scaleY ? scaleX : scaleY;
            float dx = (itemWidth - preview.getWidth() * scale) / 2;
            float dy = (itemHeight- preview.getHeight() * scale) / 2;
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);
            canvas.drawBitmap(preview, 0, 0, null);
            preview.recycle();
        }
        // Detaches the bitmap from the canvas before returning it; the caller owns the returned
        // bitmap.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Scales the bitmap to fit inside r, keeping its aspect ratio, and centres it. For an 80×80
     * rect and a 192×96 icon, scaleX is about 0.417 and scaleY 0.833, so 0.417 is used, the icon
     * is drawn 80×40 and dy is 20.
     */
    private void drawBitmapFitted(final Canvas canvas, Bitmap bitmap, final Rect r) {
        final int width = r.width();
        final int height = r.height();
        final float scaleX = (float) width / bitmap.getWidth();
        final float scaleY = (float) height / bitmap.getHeight();
        float scale = scaleX < scaleY ? scaleX : scaleY;
        if (scale > 1) scale = 1; // Ensure that the bitmap is not stretched.
        final float dx = (width - bitmap.getWidth() * scale) / 2;
        final float dy = (height- bitmap.getHeight() * scale) / 2;
        // save and restore keep the translate and scale from carrying over to the next icon drawn
        // on the same canvas.
        canvas.save();
        canvas.translate(r.left + dx, r.top + dy);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * Maps a theme type to a label drawable; live and default themes share one, and any other type
     * gets 0.
     */
    final int getLabelResource(int type) {
        switch (type) {
        case ThemeManager.TYPE_LIVE:
        case ThemeManager.TYPE_DEFAULT:
            return R.drawable.label_atom;
        case ThemeManager.TYPE_ICON_PACK:
            return R.drawable.label_sskin;
        case ThemeManager.TYPE_WIDGET:
            return R.drawable.label_golauncher;
        }
        return 0;
    }
}
