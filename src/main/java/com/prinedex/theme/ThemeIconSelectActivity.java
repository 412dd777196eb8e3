/*
 * Runs a screen where the user picks an icon from one of the installed themes and returns the
 * chosen icon as a URI result. loadIcons starts an IconLoadTask and shows a progress state.
 * loadThemeList fills the shared themes list, and setupPager binds a ViewPager over it and ends
 * the progress state. A theme dialog lets the user jump between pages, and getIconBitmap produces
 * each sample icon. applyResult renders the preview view into a bitmap and either writes it as a
 * PNG to the caller's output URI or points at a custom-icon file. The selectedTheme, selectedIcon
 * and previewBitmap fields, set by other code in the activity, must all be present before a result
 * is produced.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.gallery.IoUtils;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.SettingKeys;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ThemeIconSelectActivity extends Activity {
	
    /**
     * Key for a Parcelable ThemeInfo whose page is shown first; it is compared with the loaded
     * themes using equals.
     */
    public static final String EXTRA_THEME_CURRENT = "theme.current";
    /**
     * Key for a byte array that is decoded with BitmapFactory and becomes the initial preview
     * image.
     */
    public static final String EXTRA_ICON_PREVIEW = "icon.preview";
    public static final String EXTRA_ICON_NAME = "icon.name";
    public static final String EXTRA_ICON_OUTPUT = "icon.output";

    /**
     * Key under which the result Intent carries the output location as a URI string.
     */
    public static final String RESULT_URI = "result.uri";
    public static final String RESULT_ICON = "result.icon";
    
    private static final String TAG = "ThemeIconSelectActivity";
    private static final boolean DEBUG = false;
    
    /**
     * At most one load task is kept; it is cancelled before a new one replaces it and again in
     * onDestroy.
     */
    private IconLoadTask loadTask;
    private TextView titleView;
    private ImageView previewView;
    Button selectThemeButton;
    ViewPager iconPager;
    private Button leftButton;
    private Button rightButton;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ProgressBar progressBar;
    ColorFilterProvider themeManager;
    Drawable progressDrawable;
    /**
     * Owned by this activity and recycled whenever setPreviewBitmap replaces it, so no other code
     * may keep drawing it afterwards.
     */
    private Bitmap previewBitmap;
    
    private AlertDialog iconDialog;
    IconListAdapter iconChoiceAdapter;
    
    /**
     * Holds ThemeInfo entries; pager positions and dialog rows are used as indexes into it.
     */
    ArrayList themes = new ArrayList();
    private ThemeInfo currentTheme;
    /**
     * applyResult returns without a result while this or selectedIcon is null.
     */
    ThemeInfo selectedTheme;
    IconItem selectedIcon;
    
    private Comparator themeComparator;
    /**
     * Stays null when the caller supplies no output URI; a non-custom selection then yields an
     * Intent with no URI extra.
     */
    private Uri outputUri = null;
    
    public ThemeIconSelectActivity() {
        // The comparator fixes the order of themes within each group that sortAndAdd inserts.
        themeComparator = new ThemeInfoComparator(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation preference is applied before setContentView, so the layout is inflated
        // for the chosen orientation.
        SharedPreferences settingsPreferences = SettingKeys
                .getSettingsPreferences(getApplicationContext());
        boolean orientationAuto = settingsPreferences.getBoolean("orientation.auto",
                LauncherApplication.isDefaultAutoOrientation());
        LauncherApplication.applyOrientation(this, orientationAuto);
        
        setContentView(R.layout.theme_icon_select_main);

        themeManager = ((LauncherApplication) getApplicationContext()).getColorFilterProvider();

        titleView = (TextView) findViewById(R.id.preview_title);
        previewView = (ImageView) findViewById(R.id.preview);
        selectThemeButton = (Button) findViewById(R.id.select_theme);
        iconPager = (ViewPager) findViewById(R.id.icon_area);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        
        // The small progress layout is inflated without being attached, only to borrow its
        // indeterminate drawable as the loading placeholder for dialog icons.
        View progressLayout = getLayoutInflater().inflate(R.layout.progressbar_small, iconPager, false);
        ProgressBar progressView = (ProgressBar) progressLayout;
        progressDrawable = progressView.getIndeterminateDrawable();
        Intent i = getIntent();
        if(i != null) {
            Bundle bundle = i.getExtras();
            if(bundle != null) {
                // getParcelable returns null for an absent key, which leaves the first page
                // selected and leaves outputUri unset.
                currentTheme = bundle.getParcelable(EXTRA_THEME_CURRENT);
                outputUri = bundle.getParcelable(EXTRA_ICON_OUTPUT);
            }
            
            byte[] previewBytes = i.getByteArrayExtra(EXTRA_ICON_PREVIEW);
            if(previewBytes != null) {
                // decodeByteArray returns null for undecodable bytes; setPreviewBitmap accepts
                // that, and applyResult then refuses to produce a result.
                Bitmap preview = BitmapFactory.decodeByteArray(previewBytes, 0, previewBytes.length);
                setPreviewBitmap(preview);
            }
            String previewTitle = i.getStringExtra(EXTRA_ICON_NAME);
            if(previewTitle != null) {
                titleView.setText(previewTitle);
            }
            else {
                titleView.setText("");
            }
        }

        // Fullscreen is used only in landscape and is explicitly cleared otherwise, so a reused
        // window does not keep the flag.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        // Binding the listeners also starts the icon load.
        bindListeners();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the background load so it no longer runs on behalf of a destroyed activity.
        if(loadTask != null) {
            loadTask.cancel(true);
        }
        
        // Passing null clears the image view and recycles the held preview bitmap.
        setPreviewBitmap((Bitmap)null);
        
        if(iconDialog != null) {
            iconDialog.dismiss();
        }
        if(iconChoiceAdapter != null) {
            iconChoiceAdapter.release();
            iconChoiceAdapter = null;
        }
        
        // Each pager child is cast to a GridView backed by an IconSelectGridAdapter; a child of
        // any other kind would throw here.
        if (iconPager != null) {
            final int count = iconPager.getChildCount();
            for (int i = 0; i < count; i++) {
                GridView grid = (GridView) iconPager.getChildAt(i);
                IconSelectGridAdapter adapter = (IconSelectGridAdapter)grid.getAdapter();
                adapter.release();
            }
        }
    }
    
    private void bindListeners() {
        selectThemeButton.setText("");
        selectThemeButton.setOnClickListener(new IconSelectConfirmListener(this));
        leftButton.setOnClickListener(new IconSelectCancelListener(this));
        rightButton.setOnClickListener(new ConfirmClickListener(this));
        leftArrow.setOnClickListener(new PreviousPageClickListener(this));
        rightArrow.setOnClickListener(new NextPageClickListener(this));
        // Loading starts only after every button has its listener.
        loadIcons();
    }
    
    private void loadIcons() {
        // Cancelling the previous task keeps only one load in flight.
        if(loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new IconLoadTask(this);
        loadTask.execute();
        showProgress();
    }
    
    /**
     * While the progress bar is visible, showIconDialog treats the themes as not yet loaded.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        iconPager.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * The arrows stay hidden here; updateArrows is what shows them again.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        iconPager.setVisibility(View.VISIBLE);
    }

    /**
     * The initial page is the index of currentTheme in themes. For example, with themes [A, B, C],
     * current B gives page 1. A current theme that is missing runs the loop to 3, which is reset
     * to 0.
     */
    final void setupPager() {
        iconPager.setAdapter(new IconPagerAdapter(this));
        iconPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.app_icon_size));
        int current = 0;
        if(currentTheme != null) {
            Iterator it = themes.iterator();
            while(it.hasNext()) {
                ThemeInfo theme = (ThemeInfo)it.next();
                if(theme.equals(currentTheme)) {
                    break;
                }
                current ++;
            }
            if(current >= themes.size()) {
                current = 0;
            }
        }
        // The jump is not animated because the pager is still hidden behind the progress state.
        iconPager.setCurrentItem(current, false);
        hideProgress();
    }
    
    /**
     * Draws the view centred in a width by height bitmap. For example, a 40x40 view in a 48x48
     * bitmap is translated by (4, 4), and a view larger than the bitmap gets negative offsets and
     * is cropped. Returns null when the allocation throws OutOfMemoryError.
     */
    private Bitmap createBitmapFromView(int width, int height, View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.translate((width - view.getWidth()) * 0.5f, (height - view.getHeight()) * 0.5f);
            view.draw(c);
            // Detaches the canvas so only the returned bitmap references the pixels.
            c.setBitmap(null);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return bitmap;
    }
    
    private Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        Bitmap scaled = null;
        
        try {
            scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            float ox = (float)scaled.getWidth() / (float)bitmap.getWidth();
            float oy = (float)scaled.getHeight() / (float)bitmap.getHeight();
            float os = (ox < oy)? ox : oy;
                    
            Canvas c = new Canvas(scaled);
            float dx = (scaled.getWidth() - (bitmap.getWidth() * os)) / 2f;
            float dy = (scaled.getHeight() - (bitmap.getHeight() * os)) / 2f;
            c.translate(dx, dy);
            c.scale(os, os);
            c.drawBitmap(bitmap, 0, 0, null);
            c.setBitmap(null);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return scaled;
    }
    
    /**
     * Sets RESULT_OK only when a theme, an icon and a preview bitmap are all present and the
     * square render succeeds. An IOException while opening the output leaves the result unset.
     */
    final void applyResult() {
        ThemeInfo theme = selectedTheme;
        IconItem iconItem = selectedIcon;
        
        if(theme == null || iconItem == null || previewBitmap == null) {
            return;
        }
        
        // The result is a square of the launcher icon size, rendered from whatever the preview
        // view currently shows.
        int dim = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Bitmap bitmap = createBitmapFromView(dim, dim, previewView);
        if(bitmap != null) {
            Intent result = new Intent();
            // Type -100 marks the custom-icon entry added in loadThemeList. Only a file URI under
            // the app's files directory, named after the item's packageName, is returned, and
            // nothing is written here.
            if(theme.type == -100) {
                File file = new File(getFilesDir(), "/custom_res/user/my_icons/" + iconItem.packageName);
                result.putExtra(RESULT_URI, Uri.fromFile(file).toString());
            }
            else if(outputUri != null) {
                OutputStream iconOut = null;
                try {
                    iconOut = getContentResolver().openOutputStream(outputUri);
                    // openOutputStream may return null, in which case nothing is written but the
                    // URI is still returned. The quality value is ignored for the lossless PNG
                    // format.
                    if(iconOut != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, iconOut);
                    }
                } 
                catch (IOException ex) {
                    Log.e(TAG, "Cannot open file: " + outputUri, ex);
                    return;
                }
                finally {
                    // Runs on every path, including the early return after an IOException.
                    IoUtils.closeSilently(iconOut);
                }
                result.putExtra(RESULT_URI, outputUri.toString());
            }
            // This runs even when outputUri is null for a non-custom theme, giving RESULT_OK with
            // an empty Intent.
            setResult(RESULT_OK, result);
        }
    }
    
    /**
     * Rebuilds themes in group order: groups -1, 4 and 2, then 0 and 3 when the load_other_themes
     * preference is set. Each group is sorted on its own, so the group order is kept. Only themes
     * with icon files or an appicon_background image are kept, and the custom-icon entry goes
     * first when custom icons exist.
     */
    final void loadThemeList() {
        if(themes != null) {
            themes.clear();
        }
        
        ArrayList allThemes = new ArrayList();
        ArrayList themeList = new ArrayList();
        themeManager.getThemeManager().fillList(-1, themeList);
        sortAndAdd(themeList, allThemes);
        // fillList writes into the shared scratch list, so it is cleared between groups to keep
        // each group separate.
        themeList.clear();
        
        themeManager.getThemeManager().fillList(4, themeList);
        sortAndAdd(themeList, allThemes);
        themeList.clear();
        
        themeManager.getThemeManager().fillList(2, themeList);
        sortAndAdd(themeList, allThemes);
        themeList.clear();
        
        SharedPreferences pref = SettingKeys.getSettingsPreferences(this);
        boolean extraThemes = pref.getBoolean("theme.load_other_themes", false);
        if(extraThemes) {
            themeManager.getThemeManager().fillList(0, themeList);
            sortAndAdd(themeList, allThemes);
            themeList.clear();
            
            themeManager.getThemeManager().fillList(3, themeList);
            sortAndAdd(themeList, allThemes);
            themeList.clear();            
        }
        
        Iterator it = allThemes.iterator();
        while(it.hasNext()) {
            ThemeInfo theme = (ThemeInfo)it.next();
            boolean hasIconBackground = themeManager.getThemeManager().hasThemeImage(theme, "appicon_background");
            ArrayList drawers = themeManager.getThemeManager().getIconFiles(theme);
            if(drawers.size() > 0 || hasIconBackground) { // Has icons/backgrounds
                themes.add(theme);
            }
        }
        
        if(themeManager.hasCustomIcons()) {
            ThemeInfo theme = new ThemeInfo();
            theme.type = -100;
            theme.title = getResources().getString(R.string.setting_theme_select_my_customize_icon);
            // Inserted at index 0 after filtering, so the custom entry bypasses the icon check and
            // becomes page 0.
            themes.add(0, theme);
        }
    }
    
    /**
     * Builds a sorted copy of src by binary insertion and appends it to out, leaving src
     * untouched. Elements the comparator ranks equal are all kept.
     */
    private void sortAndAdd(ArrayList src, ArrayList out) {
        ArrayList sorted = new ArrayList();
        Iterator it = src.iterator();
        while(it.hasNext()) {
            ThemeInfo theme = (ThemeInfo)it.next();
            int insertAt = Collections.binarySearch(sorted, theme, themeComparator);
            if(insertAt < 0) {
                // A miss returns -(insertion point) - 1. For example, inserting B into [A, C]
                // returns -2, giving index 1.
                insertAt = -insertAt - 1;
            }
            sorted.add(insertAt, theme);
        }
        out.addAll(sorted);
    }
    
    void setPreviewBitmap(Bitmap bitmap) {
        // The view switches to the new bitmap before the old one is recycled, so it never draws
        // recycled pixels.
        previewView.setImageBitmap(bitmap);
        if(previewBitmap != null) {
            previewBitmap.recycle();
        }
        previewBitmap = bitmap;
    }
    
    /**
     * Picks the icon source by case. The custom type loads a saved icon by packageName. An item
     * with no package but a component composes the activity's system icon with the theme. Any
     * other item takes the theme's icon for the package. When the result is null, the default
     * application drawable is used instead.
     */
    Bitmap getIconBitmap(IconItem iconItem) {
        Bitmap iconBitmap = null;
        if(iconItem.info.type == -100) {
            iconBitmap = themeManager.loadMyIcon(iconItem.packageName);
        }
        else if(iconItem.packageName == null && iconItem.componentName != null) {
            try {
                Drawable defaultIcon = getPackageManager().getActivityIcon(iconItem.componentName);
                iconBitmap = themeManager.getThemeManager().composeAppIcon(iconItem.info, defaultIcon);
            } 
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {
            iconBitmap = themeManager.getThemeManager().getAppIconBitmap(iconItem.info, iconItem.packageName);
        }
        if(iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_application);
        }
        return iconBitmap;
    }
    
    /**
     * Shows the left arrow except on page 0 and the right arrow except on the last page. With 3
     * themes, page 0 hides the left arrow and page 2 hides the right one; an empty list hides
     * both. Only arrows whose visibility actually changed get a 300 ms fade.
     */
    void updateArrows(int themePosition, boolean animate) {
        int newLeft = themePosition == 0? View.INVISIBLE : View.VISIBLE;
        int newRight = themePosition < themes.size() - 1? View.VISIBLE : View.INVISIBLE;
        boolean changedLeft = false;
        boolean changedRight = false;
        if(newLeft != leftArrow.getVisibility()) {
            changedLeft = true;
            leftArrow.setVisibility(newLeft);
        }
        if(newRight != rightArrow.getVisibility()) {
            changedRight = true;
            rightArrow.setVisibility(newRight);
        }
        if(animate) {
            if(changedLeft) {
                float leftAlphaStart = newLeft == View.VISIBLE? 0f : 1f;
                float leftAlphaEnd = newLeft == View.VISIBLE? 1f : 0f;
                AlphaAnimation leftAnim = new AlphaAnimation(leftAlphaStart, leftAlphaEnd);
                leftAnim.setDuration(300L);
                leftArrow.startAnimation(leftAnim);
            }
            if(changedRight) {
                float rightAlphaStart = newRight == View.VISIBLE? 0f : 1f;
                float rightAlphaEnd = newRight == View.VISIBLE? 1f : 0f;
                AlphaAnimation rightAnim = new AlphaAnimation(rightAlphaStart, rightAlphaEnd);
                rightAnim.setDuration(300L);
                rightArrow.startAnimation(rightAnim);
            }
        }
    }

    /**
     * Does nothing while the dialog is already showing or themes are still loading. Otherwise it
     * builds a list with one sample icon per theme and checks the row of the pager's current page.
     */
    final void showIconDialog() {
        if(iconDialog != null) {
            if(iconDialog.isShowing()) {
                return;
            }
            // The dismiss listener is removed first, so discarding the stale dialog does not run
            // DialogDismissListener.
            iconDialog.setOnDismissListener(null);
            iconDialog.dismiss();
            iconDialog = null;
        }
        // The previous adapter is released even when the method then returns because loading is
        // not finished.
        if(iconChoiceAdapter != null) {
            iconChoiceAdapter.release();
        }
        
        if(progressBar.getVisibility() == View.VISIBLE) { // Themes have not been loaded yet.
            return;
        }
        AlertDialog.Builder iconChoice = new AlertDialog.Builder(this);
        ArrayList iconChoiceItems = new ArrayList();
        Iterator it = themes.iterator();
        while(it.hasNext()) {
            // Each theme adds at most one item. The checked row is the pager index, so rows are
            // expected to line up one-to-one with themes, which loadThemeList filtered by the same
            // icon-file or background check.
            ThemeInfo theme = (ThemeInfo)it.next();
            IconItem iconItem = new IconItem(this);
            iconItem.info = theme;
            if(theme.type == -100) {
                iconChoiceItems.add(iconItem);
                continue;
            }
            ArrayList drawers = themeManager.getThemeManager().getIconFiles(theme);
            boolean hasIconBackground = themeManager.getThemeManager().hasThemeImage(theme, "appicon_background");
            // A background-only theme has no icon files, so the first launcher activity's icon
            // serves as the sample; getIconBitmap composes it through the component branch.
            if(drawers.size() == 0 && hasIconBackground) { // App icon themes, show the first launcher app's icon.
                Intent main = new Intent(Intent.ACTION_MAIN, null);
                main.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> defaultAppIcons = getPackageManager().queryIntentActivities(main, 0);
                Iterator appIcons = defaultAppIcons.iterator();
                while(appIcons.hasNext()) {
                    ResolveInfo app = (ResolveInfo)appIcons.next();
                    iconItem.componentName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                    iconChoiceItems.add(iconItem);
                    break; // One sample should be enough.
                }
            }
            else {
                Iterator icons = drawers.iterator();
                while(icons.hasNext()) {
                    String pkgName = (String)icons.next();
                    // Only the first icon file is used; the shared iconItem gets that package and
                    // the loop stops.
                    iconItem.packageName = pkgName;
                    iconChoiceItems.add(iconItem);
                    break; // One sample should be enough.
                }
            }
        }
        iconChoiceAdapter = new IconListAdapter(this, this,
                R.layout.theme_icon_select_theme_item, R.id.image, 54, iconChoiceItems);
        iconChoiceAdapter.setLoadingDrawable(progressDrawable);
        iconChoice.setSingleChoiceItems(iconChoiceAdapter, iconPager.getCurrentItem(), new IconPageDialogClickListener(this));
        iconChoice.setTitle(R.string.setting_theme_select_theme);
        // No positive button is shown; choosing a row is handled by IconPageDialogClickListener.
        iconChoice.setPositiveButton(null, null);
        iconChoice.setNegativeButton(android.R.string.cancel, null);
        AlertDialog iconChoiceDialog = iconChoice.create();
        iconChoiceDialog.setOnDismissListener(new DialogDismissListener(this));
        it = iconChoiceItems.iterator();
        while(it.hasNext()) {
            IconItem item = (IconItem)it.next();
            // Every item gets the dialog's list view as its parent before the dialog is shown.
            item.parent = iconChoiceDialog.getListView();
        }
        iconChoiceDialog.show();
        // Kept so that a later call can detect a dialog that is still showing, and so onDestroy
        // can dismiss it.
        iconDialog = iconChoiceDialog;
    }

    /**
     * A list row that can be checked. setChecked mirrors the state onto a child CheckedTextView
     * with id text when one exists, so a row built from this layout can show the dialog's
     * single-choice check.
     */
    public static class CheckableLinearLayout extends LinearLayout implements Checkable {
        public CheckableLinearLayout(Context context) {
            this(context, null);
        }
        
        public CheckableLinearLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }
        
        public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
        
        /**
         * Indicates if this view is checked.
         */
        private boolean checked = false;

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            final CheckedTextView textView =(CheckedTextView) findViewById(R.id.text);
            if (textView != null) {
                textView.setChecked(checked);
            }
        }

        @Override
        public void toggle() {
            // Only the field is flipped here, unlike setChecked.
            this.checked = !checked;
        }
    }
    
}
