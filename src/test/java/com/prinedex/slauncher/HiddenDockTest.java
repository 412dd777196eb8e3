package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiddenDockTest {

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void dockChoicesChangeWhatTheWorkspaceUses() {
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        SharedPreferences prefs = SettingKeys.getSettingsPreferences(launcher);
        View dock = launcher.findViewById(R.id.hiddendock);

        // A swipe up over the hotseat brings the dock up.
        int[] at = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(launcher.getHotseat(), at);
        at[0] += 4;
        at[1] += launcher.getHotseat().getHeight() / 2;
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, at);
        for (int i = 1; i <= 5; i++) {
            HomeRig.touch(launcher, MotionEvent.ACTION_MOVE, new int[] {at[0] + 2 * i, at[1] - 30 * i});
        }
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, new int[] {at[0] + 10, at[1] - 150});
        HomeRig.idle();
        assertEquals(View.VISIBLE, dock.getVisibility());

        dock.findViewById(R.id.tab2).performClick();
        dock.findViewById(R.id.effect3).performClick();
        assertEquals(2, prefs.getInt("workspace.transition_effect", -1));
        // Halfway to the next page, the pages turn as the chosen effect turns them.
        HomeRig.idle();
        workspace.scrollTo(workspace.getScrollX() + workspace.getWidth() / 2, 0);
        draw(workspace);
        assertTrue(Math.abs(workspace.getChildAt(workspace.getCurrentPage() + 1).getRotationY()) > 10);

        dock.findViewById(R.id.tab3).performClick();
        dock.findViewById(R.id.filter2).performClick();
        assertEquals(2, prefs.getInt("workspace.wallpaper_filter", -1));
        // The filter view over the wallpaper draws the chosen filter; "none" draws nothing.
        View filter = launcher.findViewById(R.id.wallpaper_filter);
        assertTrue(Color.alpha(draw(filter).getPixel(filter.getWidth() / 2, filter.getHeight() / 2)) > 0);
        dock.findViewById(R.id.none).performClick();
        assertEquals(0, Color.alpha(draw(filter).getPixel(filter.getWidth() / 2, filter.getHeight() / 2)));

        // The opacity bar at 40% leaves the pages 40% opaque; the value is saved half a second later.
        dock.findViewById(R.id.tab1).performClick();
        View bar = dock.findViewById(R.id.seekbar);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.4f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.4f, bar.getHeight() / 2f);
        assertEquals(0.4f, workspace.getAlpha(), 0.05f);
        HomeRig.idle();
        assertEquals(40, prefs.getInt("workspace.opacity", -1), 5);
    }

    @Test
    public void wallpaperBehindThePagesFollowsThem() {
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        // A wallpaper twice the screen's width, red on its left half and blue on its right (the
        // host's WallpaperManager hands out no drawable, so the view is given it as loadWallpaper would).
        Bitmap wide = Bitmap.createBitmap(640, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        canvas.drawColor(Color.RED);
        canvas.clipRect(320, 0, 640, 470);
        canvas.drawColor(Color.BLUE);
        Launcher.WallpaperView wallpaper = (Launcher.WallpaperView) launcher.findViewById(R.id.wallpaper_view);
        wallpaper.setWallpaper(launcher.getResources(), wide);
        int cx = wallpaper.getWidth() / 2;
        int cy = wallpaper.getHeight() / 2;

        workspace.setCurrentPage(0);
        draw(workspace);
        assertEquals(Color.RED, draw(wallpaper).getPixel(cx, cy));
        workspace.setCurrentPage(workspace.getChildCount() - 1);
        draw(workspace);
        assertEquals(Color.BLUE, draw(wallpaper).getPixel(cx, cy));
    }
}
