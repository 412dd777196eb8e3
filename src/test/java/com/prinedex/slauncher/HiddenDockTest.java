package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

    static int centerPixel(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void dockChoicesChangeWhatTheWorkspaceUses() {
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        SharedPreferences prefs = SettingKeys.getSettingsPreferences(launcher);
        View dock = launcher.findViewById(R.id.hiddendock);
        // A swipe up on the home screen pages brings the dock up.
        int[] at = HomeRig.center(launcher, workspace);
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, at);
        for (int i = 1; i <= 6; i++) {
            HomeRig.touch(launcher, i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, new int[] {at[0] + 2 * i, at[1] - 30 * i});
        }
        assertEquals(View.VISIBLE, dock.getVisibility());

        dock.findViewById(R.id.effect3).performClick();
        assertEquals(2, prefs.getInt("workspace.transition_effect", -1));
        // Halfway to the next page, the pages turn as the chosen effect turns them.
        HomeRig.idle();
        workspace.scrollTo(workspace.getScrollX() + workspace.getWidth() / 2, 0);
        centerPixel(workspace);
        assertTrue(Math.abs(workspace.getChildAt(workspace.getCurrentPage() + 1).getRotationY()) > 10);

        // The filter view over the wallpaper draws the chosen filter; "none" draws nothing.
        dock.findViewById(R.id.filter2).performClick();
        assertEquals(2, prefs.getInt("workspace.wallpaper_filter", -1));
        View filter = launcher.findViewById(R.id.wallpaper_filter);
        assertTrue(Color.alpha(centerPixel(filter)) > 0);
        dock.findViewById(R.id.none).performClick();
        assertEquals(0, Color.alpha(centerPixel(filter)));

        // The opacity bar set at 40% leaves the pages 40% opaque; the value is saved half a second later.
        View bar = dock.findViewById(R.id.seekbar);
        dock.findViewById(R.id.tab1).performClick();
        int[] b = HomeRig.center(launcher, bar);
        b[0] += (int) (bar.getWidth() * -0.1f);
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, b);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, b);
        assertEquals(0.4f, workspace.getAlpha(), 0.05f);
        HomeRig.idle();
        assertEquals(40, prefs.getInt("workspace.opacity", -1), 5);
    }

    @Test
    public void wallpaperBehindThePagesFollowsThem() {
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        // Twice the screen's width, red left and blue right (the host's WallpaperManager hands out
        // no drawable, so the view gets it as loadWallpaper would give it).
        Bitmap wide = Bitmap.createBitmap(640, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        canvas.drawColor(Color.RED);
        canvas.clipRect(320, 0, 640, 470);
        canvas.drawColor(Color.BLUE);
        Launcher.WallpaperView wallpaper = (Launcher.WallpaperView) launcher.findViewById(R.id.wallpaper_view);
        wallpaper.setWallpaper(launcher.getResources(), wide);
        workspace.setCurrentPage(0);
        centerPixel(workspace);
        assertEquals(Color.RED, centerPixel(wallpaper));
        workspace.setCurrentPage(workspace.getChildCount() - 1);
        centerPixel(workspace);
        assertEquals(Color.BLUE, centerPixel(wallpaper));
    }
}
