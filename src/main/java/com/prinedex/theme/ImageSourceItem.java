package com.prinedex.theme;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One image source offered by ThemeMakerWallpaperSetting.SelectImageDialog: its label and icon,
 * the id handed to onImageSourceChosen, and the intent that opens it (none for the theme list).
 */
class ImageSourceItem {
    final ThemeMakerWallpaperSetting.SelectImageDialog dialog;
    CharSequence label;
    Drawable icon;
    int sourceId;
    Intent intent;

    ImageSourceItem(ThemeMakerWallpaperSetting.SelectImageDialog dialog) {
        this.dialog = dialog;
    }

    ImageSourceItem(ThemeMakerWallpaperSetting.SelectImageDialog dialog, Resources resources,
            int labelResId, int iconResId, int sourceId) {
        this.dialog = dialog;
        this.label = resources.getText(labelResId);
        this.icon = resources.getDrawable(iconResId);
        this.sourceId = sourceId;
    }
}
