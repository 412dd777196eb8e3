package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Makes launcher icons of bitmaps: sized like the other icons and tinted with the theme's colour
 * filter.
 */
class ColorConverter {
    private ColorConverter() {
    }

    /**
     * The icon of source for packageName in iconStyle; filters are the theme's, null for none.
     */
    static Bitmap createIconBitmap(Bitmap source, Context context, ColorFilterProvider filters,
            String packageName, int iconStyle) {
        Drawable d = new BitmapDrawable(context.getResources(), source);
        if (filters != null) {
            ColorFilterProvider provider =
                    ((LauncherApplication) context.getApplicationContext()).getColorFilterProvider();
            if (provider != null) {
                d = provider.applyColorFilter(d);
            }
        }
        return AppsUtil.createIconBitmap(d, context);
    }
}
