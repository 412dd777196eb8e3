package com.prinedex.theme;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK in the "cancel theme" dialog of ThemeMakerWallpaperSetting: empties every slot (deleting
 * cropped images) and closes the screen without a result.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
    final ThemeMakerWallpaperSetting activity;

    ConfirmExitListener(ThemeMakerWallpaperSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.wallpaperAdapter != null) {
            int count = activity.wallpaperAdapter.getCount();
            for (int i = 0; i < count; i++) {
                WallpaperSlot slot = activity.wallpaperAdapter.getItem(i);
                if (!slot.empty) {
                    activity.clearSlot(slot);
                }
            }
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
