package com.prinedex.theme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the image sources for a slot. Entry 0 is the built-in theme image list, followed by one
 * entry per activity that handles GET_CONTENT for images.
 */
public class ThemeMakerWallpaperSetting$SelectImageDialog extends DialogFragment {

    ArrayList<ImageSourceItem> items = new ArrayList<ImageSourceItem>();

    public static ThemeMakerWallpaperSetting$SelectImageDialog newInstance() {
        return new ThemeMakerWallpaperSetting$SelectImageDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(R.string.setting_theme_title_select_image);
        addImageSources();
        builder.setItems(new ImageSourceClickListener(this),
                new ImageSourceCancelListener(this));

        return builder.create();
    }

    private void addImageSources() {
        Resources resources = getActivity().getResources();
        ImageSourceItem item = new ImageSourceItem(this, resources,
                R.string.setting_theme_list_theme_image,
                R.drawable.ic_themesettings_74_default, 0);
        items.add(item);

        // Gallery and others..
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities != null) {
            // Ids start at 1 so they never collide with 0, which onImageSourceChosen treats as the
            // theme list. Any other id launches item.intent.
            int i = 1;
            for (ResolveInfo resolveInfo : activities) {
                item = new ImageSourceItem(this);
                item.label = resolveInfo.loadLabel(packageManager);
                item.icon = resolveInfo.loadIcon(packageManager);
                item.sourceId = i++;

                // A fresh intent per entry, with an explicit class name, opens that exact activity
                // instead of a chooser.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                item.intent = intent;

                items.add(item);
            }
        }
    }

}
