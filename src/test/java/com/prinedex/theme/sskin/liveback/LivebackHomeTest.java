/*
 * Checks that once the installed theme package is applied as a live theme, the launcher's home
 * puts a surface in liveback_container whose drawer paints the scene. The test applies the first
 * TYPE_LIVE entry through the ThemeManager and reloads the provider. It starts the launcher, joins
 * any SchemeLoader threads and idles the main looper before looking at views. It then swaps the
 * drawer's surface holder for one that draws into a bitmap and reports a surface change.
 */
package com.prinedex.theme.sskin.liveback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.TestDevice;
import com.prinedex.theme.ThemeInfo;
import com.prinedex.theme.ThemeManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/** The liveback scene of the applied theme package, behind the launcher's home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivebackHomeTest {

    @Test
    public void homeScreenDrawsTheAppliedThemesScene() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registers 100000 total blocks, 50000 of them free, for the data directory before the
        // theme is applied.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        TestDevice.installThemePackage();
        ColorFilterProvider provider = ((LauncherApplication) app).getColorFilterProvider();
        ArrayList<ThemeInfo> packages = new ArrayList<ThemeInfo>();
        // fillList adds the live entries to packages. The get(0) below throws if the installed
        // package yields none.
        provider.getThemeManager().fillList(ThemeManager.TYPE_LIVE, packages);
        assertTrue(provider.getThemeManager().applyTheme(packages.get(0)));
        provider.reload(false);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Joins each SchemeLoader still running so loading is complete before the looper is idled;
        // threads that have already ended are not listed.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SchemeLoader) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = launcher.findViewById(R.id.liveback_container);
        SurfaceView surface = (SurfaceView) container.getChildAt(0);
        // The drawer is the first callback registered on the surface's fake holder.
        PageDrawer drawer = (PageDrawer) shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
        assertTrue(drawer.isActive());

        Bitmap screen = Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888);
        // The replacement holder's lockCanvas returns a canvas over the 96x160 bitmap, so whatever
        // the drawer paints is captured in memory.
        drawer.surfaceHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        };
        // Reports the bitmap's own size, 96x160, so that the centre pixel read next is (48, 80).
        drawer.surfaceChanged(drawer.surfaceHolder, PixelFormat.RGBA_8888, 96, 160);
        assertEquals(255, Color.alpha(screen.getPixel(48, 80))); // the scene's picture, where the canvas was cleared
    }
}
