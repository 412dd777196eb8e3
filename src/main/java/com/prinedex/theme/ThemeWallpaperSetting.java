/*
 * Lets the user choose which of a theme's wallpapers are in use and how they rotate, then returns
 * that choice to the caller. onCreate reads the theme, the used wallpaper names and a change-type
 * index from the extras. loadWallpapers turns the theme's wallpaper names into checked or
 * unchecked WallpaperItem entries for a two-column grid and sizes the thumbnails to the screen.
 * enforceMinimumSelection keeps at least one item checked and enables the change-type spinner only
 * when more than one is. On back, the checked names and the spinner position go into a RESULT_OK
 * intent under the same keys they were read from.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherApplication;

import java.util.ArrayList;

public class ThemeWallpaperSetting extends Activity {
	
	private static final String TAG = "ThemeWallpaperSetting";
	private static final boolean DEBUG = false;
	
	private static final int COLUMNS = 2;
	
	private ColorFilterProvider settings;
	
	ThemeInfo themeInfo;
	/**
	 * A null or empty array means every wallpaper counts as used.
	 */
	private String[] usedWallpapers;
	
	/**
	 * The spinner position, restored from the caller and returned to it.
	 */
	private int changeType;
    private Spinner changeSpinner;
    
    GridView wallpaperGrid;
    private WallpaperThumbnailAdapter adapter;
    
    /**
     * A loading indicator borrowed for the adapter to show while thumbnails load.
     */
    private Drawable progressDrawable;
    
    /**
     * Thumbnail cell size in pixels, computed in loadWallpapers.
     */
    int previewWidth;
    int previewHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_wallpaper_setting);
		
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            themeInfo = (ThemeInfo)extras.getParcelable("theme.info");
            usedWallpapers = extras.getStringArray("theme.wallpaper.used");
            changeType = extras.getInt("theme.wallpaper.change_type", 0);
        }

        // Without a theme nothing can load, so the activity finishes early; the views, settings
        // and adapter stay null, which onDestroy's adapter check allows for.
        if (themeInfo == null) {
            showErrorAndFinish();
            return;
        }
        
        settings = ((LauncherApplication)getApplicationContext()).getColorFilterProvider();
        
        changeSpinner = (Spinner) findViewById(R.id.spinner);
        
        wallpaperGrid = (GridView) findViewById(R.id.grid);
        
        // Inflated with attachToRoot false only to borrow its indeterminate drawable; the
        // ProgressBar itself is never added to the screen.
        ProgressBar progressBar = (ProgressBar)getLayoutInflater().inflate(R.layout.progressbar_small,
                wallpaperGrid, false);
        progressDrawable = progressBar.getIndeterminateDrawable();
		
		// Must run last, since it needs settings and both views set above.
		loadWallpapers();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }
	
	@Override
    public void onBackPressed() {
        Intent data = new Intent();
        
        // These keys match the extras read in onCreate, so the caller can pass the result straight
        // back next time.
        data.putExtra("theme.wallpaper.change_type", changeSpinner.getSelectedItemPosition());
        ArrayList<String> selectedWallpapers = new ArrayList<String>();
        int count = wallpaperGrid.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            WallpaperItem item = ((WallpaperItem)wallpaperGrid.getAdapter().getItem(i));
            if (item.checked) {
                selectedWallpapers.add(item.wallpaper);
            }
        }
        data.putExtra("theme.wallpaper.used", selectedWallpapers.toArray(new String[]{}));
        // setResult must come before super.onBackPressed, which finishes the activity; a later
        // result would not reach the caller.
        setResult(RESULT_OK, data);
        
        super.onBackPressed();
    }
	
	private void showErrorAndFinish() {
        Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        finish();
    }
	
	private void loadWallpapers() {
        // A null or empty list ends the activity, because later steps read item 0.
        String[] wallpapers = settings.getThemeManager().getWallpaperNames(themeInfo);
        if (wallpapers == null || wallpapers.length == 0) {
            showErrorAndFinish();
            return;
        }

        ArrayAdapter<CharSequence> changeAdapter = ArrayAdapter.createFromResource(
                this, R.array.theme_wallpaper_change, android.R.layout.simple_spinner_item);
        changeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        changeSpinner.setAdapter(changeAdapter);
        changeSpinner.setSelection(changeType);
        
        ArrayList<WallpaperItem> wallpaperItems = new ArrayList<WallpaperItem>();
        int count = 0;
        for (String wp : wallpapers) {
            if (wp != null) {
                WallpaperItem item = new WallpaperItem(this);
                item.wallpaper = wp;
                boolean used = false;
                // Example: with wallpapers {a, b, c} and used {b}, only b is checked; with used
                // null or empty, all three are checked. Null names are skipped on both sides.
                if (usedWallpapers != null && usedWallpapers.length > 0) {
                    for (String uwp : usedWallpapers) {
                        if (uwp != null && uwp.equals(wp)) {
                            used = true;
                            break;
                        }
                    }
                } else {
                    used = true;
                }
                // Positions count only the non-null names, so they stay consecutive.
                item.position = count++;
                item.checked = used;
                wallpaperItems.add(item);
            }
        }
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int dispWidth = metrics.widthPixels;
        int dispHeight = metrics.heightPixels;
        // The fallback height-to-width ratio comes from the screen: the long side over the larger
        // of twice the short side and the long side. For example, 1080 x 1920 gives 1920 /
        // max(2160, 1920) ≈ 0.89, and the result never exceeds 1.
        float ratio = (float)Math.max(dispWidth, dispHeight) /
                Math.max(Math.min(dispWidth, dispHeight)*2, Math.max(dispWidth, dispHeight));

        // The fallback is replaced by the first wallpaper's own height-to-width ratio when that
        // wallpaper decodes; the probe bitmap is recycled straight away.
        Bitmap bm = loadThumbnail(wallpaperItems.get(0), -1, -1);
        if (bm != null) {
            ratio = (float)bm.getHeight() / bm.getWidth();
            bm.recycle();
        }
        
        int hspace = getResources().getDimensionPixelSize(R.dimen.theme_setting_wallpaper_grid_horizontal_spacing);
        int lmargin = getResources().getDimensionPixelSize(R.dimen.theme_setting_wallpaper_left_margin);
        // For example, width 1080, spacing 20 and margin 30 give (1080 - 20 - 60) / 2 = 500; with
        // ratio 0.5, previewHeight = (int)(250 + 0.5) = 250, because adding 0.5 rounds to the
        // nearest pixel.
        previewWidth = (dispWidth - hspace - (lmargin * 2)) / COLUMNS;
        previewHeight = (int)(ratio * previewWidth + 0.5f);
        
        adapter = new WallpaperThumbnailAdapter(this,
                this, R.layout.theme_wallpaper_setting_item,
                R.id.image, 10, wallpaperItems);
        adapter.setLoadingDrawable(progressDrawable);
        wallpaperGrid.setAdapter(adapter);
        // Runs after setAdapter because it reads the items through the grid's adapter; with a null
        // target, item 0 is checked if nothing else is.
        enforceMinimumSelection(null);
    }
	
	/**
	 * Counts the checked items and enables the spinner only when more than one is checked. If none
	 * is, the box in target (whose tag must be its WallpaperItem) is re-checked with a toast, or
	 * item 0 is when target is null, and the adapter redraws. The spinner state is set before that
	 * fix-up, so it stays disabled with the single forced item.
	 */
	final void enforceMinimumSelection(CheckBox target) {
        int cnt = 0;
        int count = wallpaperGrid.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            WallpaperItem item = ((WallpaperItem)wallpaperGrid.getAdapter().getItem(i));
            if (item.checked) cnt++;
        }
        changeSpinner.setEnabled(cnt > 1);
        
        if (cnt == 0) {
            if (target != null) {
                Toast.makeText(this, R.string.setting_theme_wallpaper_more_one, Toast.LENGTH_SHORT).show();
                ((WallpaperItem)target.getTag()).checked = true;
            } else {
                ((WallpaperItem)wallpaperGrid.getAdapter().getItem(0)).checked = true;
            }
            ((WallpaperThumbnailAdapter)wallpaperGrid.getAdapter()).notifyDataSetChanged();
        }
    }
	
	/**
	 * Delegates to the theme manager with the requested width and height unchanged; loadWallpapers
	 * passes -1 for both.
	 */
	final Bitmap loadThumbnail(WallpaperItem item, int width, int height) {
        return settings.getThemeManager().getBitmap(themeInfo, item.wallpaper, width, height);
    }
	
}
