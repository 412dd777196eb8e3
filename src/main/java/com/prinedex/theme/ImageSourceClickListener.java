package com.prinedex.theme;

import android.content.DialogInterface;

/**
 * A source tapped in the image source dialog: the activity opens it for the selected slot.
 */
class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final ThemeMakerWallpaperSetting.SelectImageDialog dialog;

    ImageSourceClickListener(ThemeMakerWallpaperSetting.SelectImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        ImageSourceItem item = dialog.items.get(which);
        ((ThemeMakerWallpaperSetting) dialog.getActivity()).onImageSourceChosen(item.sourceId, item.intent);
    }
}
