/*
 * Activity of a theme maker where the user fills six wallpaper slots, shown in a grid, before
 * moving on to icon settings. Tapping an empty slot opens SelectImageDialog, which offers the
 * app's theme wallpaper list or any activity that answers an image GET_CONTENT request. An image
 * picked from such an app goes through an external crop screen, while picks from the list can fill
 * several empty slots at once. The slots live in WallpaperAdapter as WallpaperSlot objects, and
 * selectedIndex records which slot the next result lands in. Filled slots become WallpaperData,
 * both for saved state and for the result returned after ThemeIconSetting answers, along with the
 * change type chosen in the spinner.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.DialogBuilder;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.SettingKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Requires a ThemeInfo under the extra "theme.info". It returns RESULT_OK with the slots only
 * after ThemeIconSetting answers OK, and RESULT_CANCELED when the user backs out with every slot
 * empty.
 */
public class ThemeMakerWallpaperSetting extends Activity {

    private static final String LOG_TAG = "ThemeWallpaperSetting";
    private static final boolean DEBUG = false;

    /**
     * Result of a chosen image app; its URI goes straight to cropImage.
     */
    public static final int REQUEST_PICK_IMAGE = 7000;

    /**
     * Result of the crop screen, whose output file URI comes back as the result intent's action
     * string.
     */
    public static final int REQUEST_CROP_IMAGE = 7001;

    /**
     * Result of ThemeIconSetting; on OK this activity sets its own result and finishes.
     */
    public static final int REQUEST_ICON_SETTING = 7002;

    public static final int REQUEST_ALT_IMAGE = 7003;

    /**
     * Number of slots built in setupViews; onBackPressed compares the empty count against it.
     */
    private static final int WALLPAPER_COUNT = 6;

    /**
     * Source of the theme manager that loadSlotBitmap reads bitmaps from.
     */
    private ColorFilterProvider themeStorage;

    /**
     * Theme passed in by the caller; onCreate finishes the activity when it is missing.
     */
    private ThemeInfo themeInfo;

    private Spinner changeTypeSpinner;

    GridView wallpaperGrid;

    WallpaperAdapter wallpaperAdapter;

    private Button leftButton;

    private Button rightButton;

    /**
     * Index of the slot last tapped while empty. applyUri and applyPickedWallpapers write into
     * this slot, and it survives recreation through the saved state.
     */
    private int selectedIndex;

    private Point gridSize = new Point(); // crop output size in pixels
    private int columnCount = 2;
    /**
     * Filled slots keyed by slot index. onCreate reads them from saved state and setupViews
     * consumes them, then drops the reference.
     */
    private SparseArray<WallpaperData> savedWallpapers;

    /**
     * Grid cell size in pixels, worked out in setupViews from the screen width, the spacing, the
     * margins and the wallpaper aspect ratio.
     */
    int itemWidth;
    int itemHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is applied from the settings preference before the layout is inflated, using
        // the application's default when the key is unset.
        LauncherApplication.applyOrientation(this, SettingKeys
                .getSettingsPreferences(getApplicationContext())
                .getBoolean("orientation.auto", LauncherApplication.isDefaultAutoOrientation()));
        setContentView(R.layout.theme_maker_wallpaper_setting);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            themeInfo = (ThemeInfo) extras.getParcelable("theme.info");
        }
        // Without a theme there is nothing to build, so the activity shows a toast and ends before
        // any view is wired up.
        if (themeInfo == null) {
            showErrorAndFinish();
            return;
        }

        themeStorage = ((LauncherApplication) getApplicationContext()).getColorFilterProvider();

        changeTypeSpinner = (Spinner) findViewById(R.id.spinner);
        wallpaperGrid = (GridView) findViewById(R.id.grid);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);
        // Replaces the default of 2 with the resource value, which setupViews needs for the item
        // width and the grid columns.
        columnCount = getResources().getInteger(R.integer.theme_setting_column);

        // Only the slot data is read here; selectedIndex comes back later in
        // onRestoreInstanceState.
        if (savedInstanceState != null) {
            savedWallpapers = savedInstanceState
                    .getSparseParcelableArray("wallpaperData");
        }
        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored for every request, so each slot stays as it was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    Uri srcUri = data.getData();
                    if (srcUri != null) {
                        cropImage(srcUri);
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    String dstPath = data.getAction();
                    if (dstPath != null) {
                        Uri dstUri = Uri.parse(dstPath);
                        // Only file URIs are applied. If the slot can't be set, the freshly
                        // cropped file is deleted so it is not left behind.
                        if ("file".equals(dstUri.getScheme())) {
                            if (!applyUri(dstUri)) {
                                deleteLocalFile(dstUri.getPath());
                            }
                        }
                    }
                    break;
                case REQUEST_ICON_SETTING:
                	// The point color chosen in the icon screen, 0 if absent, is passed on
                	// unchanged.
                	int themeColor = data.getIntExtra("theme.selected_pointcolor", 0);
                	
                    Intent intent = new Intent();
                    // The result is set only when the adapter exists, but finish runs in either
                    // case, so a missing adapter leaves the caller with the default canceled
                    // result.
                    if (wallpaperAdapter != null) {
                        int count = wallpaperAdapter.getCount();
                        ArrayList<WallpaperData> wallpapers = new ArrayList<WallpaperData>();
                        // Empty slots are skipped, so the list holds only filled slots in slot
                        // order; for example, filled slots 1 and 4 give a list of two.
                        for (int i = 0; i < count; i++) {
                            WallpaperSlot slot = wallpaperAdapter.getItem(i);
                            WallpaperData wallpaperData = toWallpaperData(slot);
                            if (wallpaperData != null) {
                                wallpapers.add(wallpaperData);
                            }
                        }
                        intent.putExtra("theme.maker.wallpapers", wallpapers);
                        // The theme info comes from the icon screen's result, not from this
                        // activity's themeInfo field.
                        intent.putExtra("theme.info", (Parcelable) data
                                .getParcelableExtra("theme.info"));
                        intent.putExtra("theme.selected_pointcolor", themeColor);
                                
                        intent.putExtra("theme.wallpaper.change_type",
                                changeTypeSpinner.getSelectedItemPosition());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    break;
                // Result of ThemeWallpaperList, started from onImageSourceChosen with this code.
                case 10000:
                    applyPickedWallpapers(data);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only filled slots are stored, keyed by index, so setupViews can put each one back in
        // place and leave the gaps empty. If no slot is filled, the array is empty and setupViews
        // treats it as no saved data.
        outState.putInt("selectedItemIndex", selectedIndex);
        if (wallpaperAdapter != null && wallpaperAdapter.getCount() > 0) {
            savedWallpapers = new SparseArray<WallpaperData>();
            int count = wallpaperAdapter.getCount();
            for (int i = 0; i < count; i++) {
                WallpaperSlot slot = wallpaperAdapter.getItem(i);
                WallpaperData wallpaperData = toWallpaperData(slot);
                if (wallpaperData != null) {
                    savedWallpapers.put(i, wallpaperData);
                }
            }
            outState.putSparseParcelableArray("wallpaperData", savedWallpapers);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedIndex = savedInstanceState.getInt("selectedItemIndex");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when onCreate ended early because the theme was missing.
        if (wallpaperAdapter != null) {
            wallpaperAdapter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // A filled slot makes the empty count differ from WALLPAPER_COUNT, which brings up a
        // confirmation dialog whose OK goes to ConfirmExitListener. With every slot empty, the
        // activity cancels at once.
        if (countEmptySlots() != WALLPAPER_COUNT) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.setTitle(R.string.setting_theme_theme_cancel);
            builder.setMessage(R.string.setting_theme_theme_cancel_msg);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new ConfirmExitListener(this));
            builder.setCancelable(true);
            builder.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showErrorAndFinish() {
        Toast.makeText(this, "Sorry, please retry.", Toast.LENGTH_SHORT).show();
        finish();
    }

    @SuppressWarnings("deprecation")
    private void setupViews() {

        // The spinner's position, counted from 0, is what the REQUEST_ICON_SETTING branch returns
        // as the change type.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.theme_wallpaper_change, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        changeTypeSpinner.setAdapter(adapter);
        changeTypeSpinner.setSelection(0);

        leftButton.setOnClickListener(new LeftButtonListener(this));
        rightButton.setOnClickListener(new RightButtonListener(this));
        ArrayList<WallpaperSlot> wallpapers = new ArrayList<WallpaperSlot>();
        // Restored slots take their index from the loop, so a saved entry at key 3 lands back in
        // slot 3, and keys not present become empty slots.
        if (savedWallpapers != null && savedWallpapers.size() > 0) {
            for (int i = 0; i < WALLPAPER_COUNT; i++) {
                WallpaperSlot item = new WallpaperSlot(this);
                WallpaperData data = savedWallpapers.get(i);
                if (data == null) {
                    item.empty = true;
                } else {
                    item.empty = false;
                    item.themeName = data.name;
                    item.themeInfo = data.themeInfo;
                }
                item.index = i;
                wallpapers.add(item);
            }
            savedWallpapers = null; // free the objects
        } else {
            for (int i = 0; i < WALLPAPER_COUNT; i++) {
                WallpaperSlot item = new WallpaperSlot(this);
                item.empty = true;
                item.index = i;
                wallpapers.add(item);
            }
        }

        // The longer screen side becomes the crop height, and the width is twice the shorter side
        // but never less than the height. For 1080x1920 this gives 2160x1920 and a ratio of about
        // 0.889, the same in either orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int wp = Math.max(metrics.widthPixels, metrics.heightPixels);
        float cropWidth = Math.max(Math.min(metrics.widthPixels, metrics.heightPixels) * 2, wp);
        float cropHeight = wp;
        float itemRatio = cropHeight / cropWidth;
        gridSize.x = (int) cropWidth;
        gridSize.y = (int) cropHeight;

        // load actual size from the first loaded bitmap
        Bitmap bitmap = loadSlotBitmap(wallpapers.get(0), -1, -1);
        // A filled first slot replaces the ratio with its real bitmap shape. The bitmap is only
        // measured, so it is recycled at once.
        if (bitmap != null) {
            itemRatio = bitmap.getHeight() / (float) bitmap.getWidth();
            bitmap.recycle();
        }
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        int horizontalSpacing = getResources().getDimensionPixelSize(
                R.dimen.theme_setting_wallpaper_grid_horizontal_spacing);
        int leftMargin = getResources().getDimensionPixelSize(
                R.dimen.theme_setting_wallpaper_left_margin);
        // The screen width is shared among the columns after the gaps and both side margins. With
        // 16 px spacing and 24 px margins, (1080 - 16 - 48) / 2 = 508, and the height rounds 0.889
        // * 508 = 451.6 to 452.
        itemWidth = (p.x - horizontalSpacing * (columnCount - 1) - leftMargin * 2) / columnCount;
        itemHeight = (int) (itemRatio * itemWidth + .5f);
        wallpaperAdapter = new WallpaperAdapter(this, this,
                R.layout.theme_maker_wallpaper_setting_item, R.id.image,
                columnCount * 5,
                wallpapers);

        wallpaperGrid.setAdapter(wallpaperAdapter);
        wallpaperGrid.setNumColumns(columnCount);
    }

    /*
     * Next Activity
     */
    final void startIconSetting() {
        // Only the first filled slot in index order is sent, and the extra is null when none is
        // filled. The full set is gathered only when ThemeIconSetting returns.
        Intent intent = new Intent(this, ThemeIconSetting.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_theme_maker", true);

        WallpaperSlot slot = findFilledSlot();
        intent.putExtra("theme.maker.wallpaper", toWallpaperData(slot));
        startActivityForResult(intent, REQUEST_ICON_SETTING);
    }

    /**
     * Returns null for a null or empty slot, which lets callers skip gaps; only the name and the
     * theme info are carried over.
     */
    private WallpaperData toWallpaperData(WallpaperSlot slot) {
        WallpaperData data = null;
        if (slot != null && !slot.empty) {
            data = new WallpaperData();

            data.name = slot.themeName;
            data.themeInfo = slot.themeInfo;
        }

        return data;
    }

    /*
     * Respond events
     */

    void showSelectImageDialog(WallpaperSlot item) {
        // Taps on filled slots do nothing here. For an empty slot the index is stored first,
        // because the result arrives later and must know its target.
        if (item != null && item.empty) {
            selectedIndex = item.index;
            SelectImageDialog imageDialog = SelectImageDialog.newInstance();
            imageDialog.show(getFragmentManager(), "SelectImageDialog");
        }
    }

    /**
     * A slot with a name but no theme info holds a cropped file URI, so its file is deleted, while
     * theme slots only lose their reference. The cached bitmap is removed and recycled before the
     * grid refreshes, and nothing happens without an adapter.
     */
    final void clearSlot(WallpaperSlot item) {
        if (wallpaperAdapter != null) {
            if (item.themeInfo == null && item.themeName != null) {
                deleteLocalFile(Uri.parse(item.themeName).getPath());
            }
            item.empty = true;
            item.themeName = null;
            item.themeInfo = null;

            Bitmap bm = wallpaperAdapter.removeCachedBitmap(item);
            if (bm != null) {
                bm.recycle();
            }
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Missing files are skipped, and the result of the delete is not checked.
     */
    private void deleteLocalFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Counts empty slots across the whole adapter and returns 0 when there is no adapter.
     */
    final int countEmptySlots() {
        int count = 0;
        if (wallpaperAdapter != null) {
            int len = wallpaperAdapter.getCount();
            for (int i = 0; i < len; i++) {
                WallpaperSlot slot = wallpaperAdapter.getItem(i);
                if (slot.empty) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * sourceId 0 is the theme list entry built in addImageSources. It ignores the given intent and
     * asks for at most as many wallpapers as there are empty slots. Any other id launches the
     * intent that was passed in, and a null intent does nothing.
     */
    public void onImageSourceChosen(int sourceId, Intent intent) {
        switch (sourceId) {
            case 0:
                intent = new Intent(this, ThemeWallpaperList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("max", countEmptySlots());
                startActivityForResult(intent, 10000);
                break;

            default:
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
                break;
        }
    }

    private void applyPickedWallpapers(Intent data) {
        String[] names = data.getStringArrayExtra("name");
        Parcelable[] themes = data.getParcelableArrayExtra("theme");
        // Both arrays must be non-empty, of equal length and start with non-null entries;
        // otherwise nothing changes.
        if (names == null || themes == null
                || names.length == 0 || themes.length == 0
                || names.length != themes.length
                || names[0] == null || themes[0] == null) {
            return;
        }

        int count = names.length;
        // A selectedIndex past the end leaves every slot as it was.
        if (wallpaperAdapter != null && wallpaperAdapter.getCount() > selectedIndex) {
            // apply the first item to the clicked slot
            WallpaperSlot item = wallpaperAdapter.getItem(selectedIndex);
            item.empty = false;
            item.themeName = names[0];
            item.themeInfo = (ThemeInfo) themes[0];
            // The cache entry is dropped so the adapter loads the new image instead of showing the
            // old bitmap.
            wallpaperAdapter.removeCachedBitmap(item);

            // put succeeding items to the first empty slot found
            for (int i = 1; i < count; i++) {
                WallpaperSlot slot = findEmptySlot();
                if (slot == null || names[i] == null || themes[i] == null) {
                    break;
                }
                slot.empty = false;
                slot.themeName = names[i];
                slot.themeInfo = (ThemeInfo) themes[i];
                wallpaperAdapter.removeCachedBitmap(slot);
            }
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the lowest-index empty slot, or null when every slot is filled or there is no
     * adapter.
     */
    private WallpaperSlot findEmptySlot() {
        if (wallpaperAdapter != null) {
            int count = wallpaperAdapter.getCount();
            for (int i = 0; i < count; i++) {
                WallpaperSlot item = wallpaperAdapter.getItem(i);
                if (item.empty) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the lowest-index filled slot, or null when there is none or there is no adapter.
     */
    private WallpaperSlot findFilledSlot() {
        if (wallpaperAdapter != null) {
            int count = wallpaperAdapter.getCount();
            for (int i = 0; i < count; i++) {
                WallpaperSlot item = wallpaperAdapter.getItem(i);
                if (!item.empty) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Stores the crop output URI as the slot's name and leaves themeInfo untouched. Returns false
     * when the adapter is missing or selectedIndex is past its end.
     */
    private boolean applyUri(Uri dstUri) {
        if (wallpaperAdapter != null && wallpaperAdapter.getCount() > selectedIndex) {
            WallpaperSlot item = wallpaperAdapter.getItem(selectedIndex);
            item.empty = false;
            item.themeName = dstUri.toString();
            wallpaperAdapter.removeCachedBitmap(item);
            wallpaperAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Aspect and output both use gridSize, so the crop frame has the wallpaper shape set in
     * setupViews. The result is a JPEG written to a new file whose URI onActivityResult reads
     * back.
     */
    private void cropImage(Uri sourceUri) {
        Intent intent = new Intent("com.prinedex.slauncher.action.CROP");

        intent.putExtra("aspectX", gridSize.x);
        intent.putExtra("aspectY", gridSize.y);
        intent.putExtra("outputX", gridSize.x);
        intent.putExtra("outputY", gridSize.y);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createCropOutputFile()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        intent.putExtra("cropMode", 4);
        intent.putExtra("noFaceDetection", true);
        startActivitySafely(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * A new file for the crop screen to write into, on external storage so the crop screen (another
     * app) can write it. Each crop gets its own file, since every filled slot keeps its file until
     * cleared.
     */
    private File createCropOutputFile() {
        // The directory is created on first use.
        File dir = getExternalFilesDir("wallpapers");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "wallpaper_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Every failure to launch shows the same toast and leaves this activity as it was; all except
     * ActivityNotFoundException are also logged.
     */
    void startActivitySafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "Launcher does not have the permission to launch " + intent +
                ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                "or use the exported attribute for this activity.", e);
        } catch (NullPointerException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "Weired NPE from the system while starting activity. intent=" + intent, e);
        } catch (BadParcelableException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "Unable to launch. intent=" + intent, e);
        }
    }

    /**
     * Theme slots load through the theme manager at the requested size, while file slots load by
     * the URI's path and ignore the size. An empty slot, or a filled one with neither field set,
     * gives null.
     */
    final Bitmap loadSlotBitmap(WallpaperSlot slot, int desiredWidth, int desiredHeight) {
        Bitmap bitmap = null;
        if (!slot.empty) {
            if (slot.themeInfo != null) {
                bitmap = themeStorage.getThemeManager().getBitmap(slot.themeInfo, slot.themeName, desiredWidth, desiredHeight);
            } else if (slot.themeName != null) {
                bitmap = themeStorage.getThemeManager().getBitmapByName(null, Uri.parse(slot.themeName).getPath());
            }
        }
        return bitmap;
    }

    /**
     * Image view that copies its pressed state and visibility onto a foreground view set through
     * setFg; with none set, it behaves as a plain ImageView.
     */
    public static class MakerImageView extends ImageView {
        private View forgroundView;

        public MakerImageView(Context context) {
            this(context, null);
        }

        public MakerImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MakerImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void drawableStateChanged() {
            // Pressing this view presses the overlay too and redraws it, so the overlay tracks
            // touch feedback.
            super.drawableStateChanged();
            if (forgroundView != null) {
                forgroundView.setPressed(isPressed());
                forgroundView.invalidate();
            }
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (forgroundView != null) {
                forgroundView.setVisibility(visibility);
            }
        }

        void setFg(View foregroundView) {
            this.forgroundView = foregroundView;
        }

    }

    /**
     * Dialog listing the image sources. The order of items sets the order of the list, and each
     * item carries a sourceId and, for apps, the intent to launch.
     */
    public static class SelectImageDialog extends DialogFragment {

        ArrayList<ImageSourceItem> items = new ArrayList<ImageSourceItem>();

        public static SelectImageDialog newInstance() {
            return new SelectImageDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DialogBuilder builder = new DialogBuilder(getActivity());
            builder.setTitle(R.string.setting_theme_title_select_image);
            addImageSources();
            // The sources are listed through an adapter over items; a tap hands the chosen one to
            // the activity.
            builder.setAdapter(new ImageSourceAdapter(this), new ImageSourceClickListener(this));

            return builder.create();
        }

        /**
         * Item 0 is the theme wallpaper list. Each activity that answers the image GET_CONTENT
         * query follows, numbered from 1 in query order, with an intent pinned to that activity's
         * class so no system chooser appears.
         */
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
            // A null query result leaves only the theme list entry.
            if (activities != null) {
                int i = 1;
                for (ResolveInfo resolveInfo : activities) {
                    item = new ImageSourceItem(this);
                    item.label = resolveInfo.loadLabel(packageManager);
                    item.icon = resolveInfo.loadIcon(packageManager);
                    item.sourceId = i++;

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
}
