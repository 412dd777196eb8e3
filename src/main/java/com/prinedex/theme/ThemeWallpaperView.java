/*
 * Shows a theme wallpaper on its own screen. onCreate reads the theme and wallpaper names from the
 * intent, asks the app's ThemeManager for a bitmap of the first name and shows it centered, scaled
 * down to fit but never enlarged. onDestroy recycles that bitmap.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.prinedex.slauncher.LauncherApplication;

public class ThemeWallpaperView extends Activity {

    private static final boolean DEBUG = false;
    
    private static final String TAG = "ThemeWallpaperView";

    private ThemeInfo theme;
    
    private String[] wallpaperNames;

    private Bitmap wallpaperBitmap;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setContentView(imageView);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            theme = extras.getParcelable("theme.info");
            wallpaperNames = extras.getStringArray("theme.wallpaper.used");
        }
        // Missing extras or an empty name array leave the ImageView empty, and nothing is loaded.
        if (theme == null || wallpaperNames == null || wallpaperNames.length <= 0) {
            return;
        }
        
        ThemeManager tm = ((LauncherApplication)getApplicationContext()).getColorFilterProvider().getThemeManager();
        // Only the first name in theme.wallpaper.used is shown.
        wallpaperBitmap = tm.getBitmap(theme, wallpaperNames[0], -1, -1);
        imageView.setImageBitmap(wallpaperBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap when the activity is destroyed and clears the field; the bitmap
        // stays null when onCreate returned early.
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
    }
}
