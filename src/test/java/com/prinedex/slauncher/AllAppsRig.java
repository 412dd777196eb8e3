package com.prinedex.slauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the launcher with apps installed and drives its all-apps drawer. */
final class AllAppsRig {
    private AllAppsRig() {
    }

    /** Installs org.example.<label> for each label (com.android.settings for "Settings"), starts the launcher, waits for its load. */
    static Launcher start(String... labels) throws Exception {
        for (String label : labels) {
            TestDevice.installApp(pkg(label), label);
        }
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger uses it
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitLoad();
        return launcher;
    }

    /** A new launcher over the same device and database, as a reload makes it. */
    static Launcher reload() throws Exception {
        return start();
    }

    static String pkg(String label) {
        return label.equals("Settings") ? "com.android.settings" : "org.example." + label.toLowerCase();
    }

    /** Runs the model's worker queue to its end, then the main looper's work. */
    static void waitLoad() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        LauncherModel.postTask(latch::countDown);
        latch.await(10, TimeUnit.SECONDS);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the hotseat's Apps button as a finger does; the drawer's content shows. */
    static void openDrawer(Launcher launcher) {
        tap(launcher, launcher.getHotseat().getAllAppsButton(launcher.getHotseat().getCurrentPage()));
        assertTrue(launcher.appsContainer.isContentFullyVisible());
    }

    /** A finger's tap on the window at the centre of v. */
    static void tap(Launcher launcher, View v) {
        int[] at = HomeRig.center(launcher, v);
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, at);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, at);
        idle();
    }

    /** Taps the menu bar's handle, then the bar's item id, as a finger does. */
    static void tapBarItem(Launcher launcher, int id) {
        tap(launcher, launcher.findViewById(R.id.snow_menu_action_bar_handle));
        tap(launcher, SnowActionBarTest.item(launcher.findViewById(R.id.snow_menu_action_bar), id));
    }

    /** Presses and lets go of the Back key. */
    static void back(Launcher launcher) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The labels of the app icons shown (visible, not transparent) in v, in view order (pages of the paged view run backwards). */
    static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, null);
        return out;
    }

    static View icon(View v, String label) {
        List<View> found = new ArrayList<>();
        collect(v, new ArrayList<>(), found);
        for (View icon : found) {
            if (label.contentEquals(((TextView) icon).getText())) {
                return icon;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> labels, List<View> views) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) {
            return;
        }
        if (v instanceof PagedViewIcon || v instanceof BubbleTextView) {
            labels.add(((TextView) v).getText().toString());
            if (views != null) {
                views.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), labels, views);
            }
        }
    }

    /** The launcher's rows of itemType type whose title or intent contains text, as "title|hidden|container|screen|cellX". */
    static List<String> rows(int type, String text) {
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"title", "hidden", "container", "screen", "cellX", "intent"}, "itemType=?",
                new String[] {String.valueOf(type)}, "screen, cellY, cellX")) {
            while (c.moveToNext()) {
                if (String.valueOf(c.getString(0)).contains(text) || String.valueOf(c.getString(5)).contains(text)) {
                    out.add(c.getString(0) + "|" + c.getInt(1) + "|" + c.getLong(2) + "|" + c.getInt(3) + "|" + c.getInt(4));
                }
            }
        }
        return out;
    }

    static ComponentName started(Launcher launcher) {
        android.content.Intent i = shadowOf(launcher).getNextStartedActivity();
        return i == null ? null : i.getComponent();
    }
}
