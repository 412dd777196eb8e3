/*
 * Exercises the theme settings activity as a user reaches it from the launcher. setUp gives the
 * data directory free space, makes paused AsyncTasks run inline, installs the sample theme
 * package, adds a browser shortcut and starts home. Helpers open settings from the menu entry,
 * pick and apply a theme by title from the strip, or open a sub-screen for a result and feed that
 * result back. finishApply waits out the apply thread, the looper and the home loader so that
 * assertions read settled state. Checks go through the application's ColorFilterProvider, the
 * accessor activity and pixels sampled from the browser icon on home.
 */
package com.prinedex.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.HomeFixture;
import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.TestDevice;
import com.prinedex.theme.sskin.ThmFixture;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** The theme settings screen opened from the launcher's menu, its sub-screens, the store and the accessor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSettingTest {
    private static final int THEME_COLOR = 0xffff8800; // themePointColor of stubs/themepackage
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The home controller lives for the whole test: openSettings starts from its window, and the
     * icon checks read from it after each apply.
     */
    private ActivityController<Launcher> home;
    /**
     * Set by openSettings, so item, apply and choose need openSettings to have run first.
     */
    private ThemeSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // Registers 100000 total blocks, with 50000 free and 50000 available, for any StatFs query
        // on the data directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // Running AsyncTask work inline on the calling thread makes background loads finish before
        // the next statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestDevice.installThemePackage();
        HomeFixture.addBrowserShortcut();
        home = HomeFixture.start();
    }

    private void openSettings() {
        ((View) HomeFixture.findText(home.get().getWindow().getDecorView(), "Theme settings").getParent()).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        settings = Robolectric.buildActivity(ThemeSettingActivity.class, started).setup().get();
    }

    private ThemeItem item(String title) {
        // Entries whose themeInfo is null are skipped, and an unknown title throws an
        // AssertionError instead of returning null.
        for (ThemeItem item : settings.themeItems) {
            if (item.themeInfo != null && title.equals(item.themeInfo.title)) {
                return item;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** Taps the theme in the strip, then the use button, and lets the apply and the launcher's restart finish. */
    private void apply(String title) throws Exception {
        settings.themeListLayout.getChildAt(settings.themeItems.indexOf(item(title))).performClick();
        // Advances the main looper's clock by 200 ms, so anything the strip click posted with a
        // delay up to that length runs before the use button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settings.findViewById(R.id.use_button).performClick();
        finishApply();
    }

    /**
     * Idles first so that posted work can start the apply thread, then joins each ApplyThread
     * still alive. A thread that has already ended is not listed and needs no join. One second of
     * looper time then lets results posted back from that thread and the launcher's restart run,
     * and waitForLoader waits for home to reload.
     */
    private void finishApply() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ApplyThread) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeFixture.waitForLoader();
    }

    /** Opens a sub-screen with the button, lets act choose in it and hands its result back. */
    private <T extends Activity> void choose(int button, Class<T> screen, java.util.function.Consumer<T> act) throws Exception {
        settings.findViewById(button).performClick();
        // The request pairs the started intent with its request code, and receiveResult uses that
        // intent to route the result to the matching onActivityResult.
        IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        T activity = Robolectric.buildActivity(screen, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        act.accept(activity);
        // The sub-screen must have set RESULT_OK through the clicks made in act. Its result intent
        // is then handed back to settings unchanged.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        finishApply();
    }

    private ColorFilterProvider provider() {
        return ((LauncherApplication) app).getColorFilterProvider();
    }

    /**
     * Samples the pixel at the horizontal centre, a quarter of the way down. For a 48x48 icon that
     * is pixel (24, 12).
     */
    private static int probe(Bitmap icon) {
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 4);
    }

    private int themeIconProbe() throws Exception {
        // Decodes icon_browser through a context for the theme package, giving the pixel the home
        // icon shows while that theme's icon is in use.
        Context theme = app.createPackageContext(TestDevice.THEME_PACKAGE, 0);
        return probe(BitmapFactory.decodeResource(theme.getResources(),
                theme.getResources().getIdentifier("icon_browser", "drawable", TestDevice.THEME_PACKAGE)));
    }

    @Test
    public void menuOpensSettingsListingDefaultAndPackageThemes() {
        openSettings();

        List<String> titles = new ArrayList<String>();
        for (ThemeItem item : settings.themeItems) {
            if (item.type == ThemeItem.TYPE_ITEM) {
                titles.add(item.themeInfo.title);
            }
        }
        // The two built-in themes are listed before the installed package theme, and the order is
        // part of the check.
        assertEquals(Arrays.asList("Default", "Default dark", "Sample theme"), titles);
        assertEquals(TestDevice.THEME_PACKAGE, item("Sample theme").themeInfo.id);
        // There is one child view per item, non-TYPE_ITEM entries included, which is why an index
        // in themeItems can be used as a child index in the strip.
        assertEquals(settings.themeItems.size(), settings.themeListLayout.getChildCount());
    }

    @Test
    public void packageThemeRestylesHomeSurvivesRestartAndDefaultResetsIt() throws Exception {
        openSettings();
        apply("Sample theme");

        assertEquals(TestDevice.THEME_PACKAGE, provider().getThemeManager().getCurrentTheme().id);
        assertEquals(THEME_COLOR, provider().getPointColor());
        assertEquals(themeIconProbe(), probe(HomeFixture.browserIcon(home.get())));
        // A fresh provider built on the application reads the stored choice again, as a launcher
        // restart would.
        ColorFilterProvider restarted = new ColorFilterProvider((LauncherApplication) app);
        assertEquals(TestDevice.THEME_PACKAGE, restarted.getThemeManager().getCurrentTheme().id);
        assertEquals(THEME_COLOR, restarted.getPointColor());

        apply("Default");
        // After Default is applied, the point colour returns to the provider's default and the
        // home icon no longer matches the theme's drawable.
        assertEquals(provider().getDefaultPointColor(), provider().getPointColor());
        assertNotEquals(themeIconProbe(), probe(HomeFixture.browserIcon(home.get())));
    }

    @Test
    public void appliesThmArchiveFromThemesFolder() throws Exception {
        // The test stores as the secure ANDROID_ID the same string whose bytes scramble the
        // archive below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        File themes = new File(Environment.getExternalStorageDirectory(), SSkinThemeProvider.THEMES_DIR);
        themes.mkdirs();
        // The archive holds only theme_info.xml and a solid blue 48x48 browser icon. Its file
        // name, ocean.thm, is what the current theme id is checked against.
        ThmFixture.writeScrambled(new File(themes, "ocean.thm"), ThmFixture.zip(
                "theme_info.xml", ThmFixture.themeInfo("Ocean"),
                "res/drawable/sskin_appicon_com_android_browser.png", ThmFixture.png(48, 48, Color.BLUE)),
                "device-1".getBytes());
        openSettings();
        apply("Ocean");

        assertEquals("ocean.thm", provider().getThemeManager().getCurrentTheme().id);
        assertEquals(Color.BLUE, probe(HomeFixture.browserIcon(home.get())));
    }

    @Test
    public void iconPackScreenReturnsChoiceAndHomeUsesIt() throws Exception {
        openSettings();
        apply("Sample theme");

        choose(R.id.icon_button, ThemeIconSetting.class, screen -> {
            for (int i = 0; i < screen.items.size(); i++) {
                // Clicks the grid item whose uniqueKey is default1; if no item has that key, no
                // click is made.
                if ("default1".equals(((ThemeSettingItem) screen.items.get(i)).info.uniqueKey)) {
                    screen.gridView.performItemClick(null, i, i);
                }
            }
        });
        assertEquals("default1", provider().getThemeManager().getCurrentIconPack().uniqueKey);
        assertNotEquals(themeIconProbe(), probe(HomeFixture.browserIcon(home.get())));
    }

    @Test
    public void pointColorScreenReturnsColourAndResetRestoresThemeColour() throws Exception {
        openSettings();
        apply("Sample theme");

        choose(R.id.color_button, ThemePointColorSetting.class, screen -> {
            View palette = screen.colorPalette; // 6 x 2 cells: the theme colour, then the palette values
            // Touches at x = 5/12 of the width and y = 1/4 of the height. With six columns of 2/12
            // each, x falls in column index 2 (4/12 to 6/12) of the top row. After the theme
            // colour cell and palette value 0, that cell is palette value 1, the value checked
            // below.
            palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    palette.getWidth() * 5 / 12f, palette.getHeight() / 4f, 0));
            screen.findViewById(R.id.ok_button).performClick();
        });
        assertEquals(app.getResources().getIntArray(R.array.pointcolor_entryvalues)[1], provider().getPointColor());

        // Reset brings the point colour back to the applied theme's colour, not the launcher
        // default.
        settings.findViewById(R.id.reset_button).performClick();
        finishApply();
        assertEquals(THEME_COLOR, provider().getPointColor());
    }

    @Test
    public void wallpaperScreenReturnsTheWallpapersKept() throws Exception {
        openSettings();
        apply("Sample theme");

        choose(R.id.wallpaper_button, ThemeWallpaperSetting.class, screen -> {
            screen.wallpaperGrid.getChildAt(1).findViewById(R.id.check).performClick();
            screen.onBackPressed();
        });
        // After the check box of the wallpaper at grid index 1 is tapped and back is pressed, the
        // kept list holds img_wallpaper alone.
        assertArrayEquals(new String[] {"img_wallpaper"}, provider().getThemeManager().getCurrentWallpapers());
    }

    @Test
    public void reselectedThemePreviewsTheWallpaperKept() throws Exception {
        openSettings();
        apply("Sample theme");
        choose(R.id.wallpaper_button, ThemeWallpaperSetting.class, screen -> {
            screen.wallpaperGrid.getChildAt(0).findViewById(R.id.check).performClick();
            screen.onBackPressed();
        });

        // Selects Default and then the sample theme again, with 200 ms of looper time after each,
        // so the preview is rebuilt for the sample theme.
        for (String title : new String[] {"Default", "Sample theme"}) {
            settings.themeListLayout.getChildAt(settings.themeItems.indexOf(item(title))).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        Context theme = app.createPackageContext(TestDevice.THEME_PACKAGE, 0);
        Bitmap kept = BitmapFactory.decodeResource(theme.getResources(),
                theme.getResources().getIdentifier("img_wallpaper2", "drawable", TestDevice.THEME_PACKAGE));
        Bitmap preview = ((BitmapDrawable) settings.previewImage.getDrawable()).getBitmap();
        // Compares the green channel of the probe pixel with that of img_wallpaper2, the wallpaper
        // kept after tapping grid index 0, allowing a difference of up to 2.
        assertEquals(Color.green(probe(kept)), Color.green(probe(preview)), 2);
    }

    @Test
    public void storeButtonOpensStoreAppElseItsDownloadDialog() {
        openSettings();
        settings.findViewById(R.id.theme_shop).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();

        ThemeStore screen = Robolectric.buildActivity(ThemeStore.class, store).setup().get();
        // With no store app installed, ThemeStore shows a dialog, and its positive button starts
        // the store's market details page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.dlto.atom.store"), shadowOf(screen).getNextStartedActivity().getData());

        // Once the store package is installed, a freshly built ThemeStore starts that app's
        // component directly.
        ComponentName storeApp = TestDevice.installApp("com.dlto.atom.store", "Theme store");
        screen = Robolectric.buildActivity(ThemeStore.class, store).setup().get();
        assertEquals(storeApp, shadowOf(screen).getNextStartedActivity().getComponent());
    }

    /**
     * Builds the accessor with type getTheme and returns the packageName it puts in its RESULT_OK
     * intent.
     */
    private String accessorTheme() {
        ThemeAccessorActivity accessor = Robolectric.buildActivity(ThemeAccessorActivity.class,
                new Intent().putExtra("type", "getTheme")).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(accessor).getResultCode());
        return shadowOf(accessor).getResultIntent().getStringExtra("packageName");
    }

    @Test
    public void accessorAnswersAppliedThemesPackage() throws Exception {
        // Before any theme is applied, the answer is the launcher's own package name.
        assertEquals(app.getPackageName(), accessorTheme());

        openSettings();
        apply("Sample theme");
        assertEquals(TestDevice.THEME_PACKAGE, accessorTheme());
    }
}
