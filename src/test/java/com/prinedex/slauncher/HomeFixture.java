package com.prinedex.slauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The launcher started with one app shortcut (the browser) on its first home page, and ways to find it. */
public final class HomeFixture {
    public static final ComponentName BROWSER =
            new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");

    private HomeFixture() {
    }

    /** Installs the browser and stores its shortcut in the favorites provider. */
    public static void addBrowserShortcut() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        TestDevice.install(BROWSER.getPackageName(), BROWSER.getClassName(), "Browser", null, filter);
        ContentValues v = new ContentValues();
        v.put("_id", 5000L);
        v.put("title", "Browser");
        v.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(BROWSER).toUri(0));
        v.put("itemType", 0);
        v.put("container", Favorites.CONTAINER_DESKTOP);
        v.put("screen", 0);
        v.put("cellX", 0);
        v.put("cellY", 0);
        v.put("spanX", 1);
        v.put("spanY", 1);
        v.put("iconType", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, v);
    }

    public static ActivityController<Launcher> start() throws InterruptedException {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        waitForLoader();
        return controller;
    }

    /** Lets the model's worker run what is queued and then binds its results on the main thread. */
    public static void waitForLoader() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            LauncherModel.postTask(done::countDown);
            done.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first view under root showing text (a shortcut's label, a menu item's title). */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView browserShortcut(Launcher launcher) {
        return findText(launcher.getWindow().getDecorView(), "Browser");
    }

    /** The picture the home screen shows as the browser shortcut's icon. */
    public static Bitmap browserIcon(Launcher launcher) {
        return ((BubbleIconDrawable) browserShortcut(launcher).getCompoundDrawables()[1]).getBitmap();
    }
}
