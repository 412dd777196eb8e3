/*
 * Robolectric tests that pack a liveback.xml scene and a red 48x80 bg.png into a scrambled .thm,
 * open it through the ThemeManager's store and hand it to a LivebackManager. They check the
 * "hasLiveback/scrollable" reports the listener gives, the drawer that is built and the pixels it
 * draws. load waits for the first report while running the main looper. draw then routes the
 * drawer's canvas into a bitmap and triggers a surface change so that the page is rendered.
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
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.prinedex.theme.sskin.ThemeManager;
import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.ThmFixture;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivebackManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects each listener report as "hasLiveback/scrollable"; tests compare its toString, for
     * example "[true/false]" for one report.
     */
    private final List<String> states = new CopyOnWriteArrayList<String>();

    /** Opens a .thm holding the given liveback.xml and a 48x80 red bg.png, and starts loading it. */
    private LivebackManager load(String livebackXml) throws Exception {
        ThemeManager themes = new ThemeManager(context, false);
        // The archive is scrambled with the ThemeManager's device seed, the same manager that then
        // opens it from the store.
        ThmFixture.writeScrambled(new File(context.getFilesDir(), "live.thm"), ThmFixture.zip(
                "theme_info.xml", ThmFixture.themeInfo("Live"),
                "metainfo/liveback/liveback.xml", livebackXml,
                "metainfo/liveback/bg.png", ThmFixture.png(48, 80, Color.RED)), themes.getDeviceSeed());
        ThemeSource theme = themes.getThemeStore();
        assertTrue(theme.open("live.thm", true, themes));

        LivebackManager manager = new LivebackManager(context, new FrameLayout(context));
        manager.setListener((hasLiveback, scrollable) -> states.add(hasLiveback + "/" + scrollable));
        manager.onThemeChanged(theme);
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and stops at the first report.
        // Idling the main looper runs the tasks posted to it. If nothing arrives, the method
        // returns anyway and the caller's state assertion fails.
        for (int i = 0; i < 500 && states.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return manager;
    }

    /** Activates and resumes the manager, then draws its page drawer onto a 96x160 screen filled with fill. */
    private static Bitmap draw(LivebackManager manager, int fill) {
        manager.setActive(true);
        manager.onResume();
        PageDrawer drawer = (PageDrawer) manager.drawer;
        Bitmap screen = Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888);
        screen.eraseColor(fill);
        // lockCanvas hands out a new Canvas over screen on each call, so whatever the drawer
        // paints lands in the returned bitmap.
        drawer.surfaceHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        };
        // A 96x160 surface is twice the 48x80 background in each direction; the pixels are read
        // straight after this call.
        drawer.surfaceChanged(drawer.surfaceHolder, PixelFormat.RGBA_8888, 96, 160);
        return screen;
    }

    @Test
    public void loadsSceneAndDrawsItsPage() throws Exception {
        LivebackManager manager = load("<liveback type=\"complex\"><transition type=\"none\">"
                + "<background src=\"bg.png\"></background></transition></liveback>");
        assertEquals("[true/false]", states.toString());

        Bitmap screen = draw(manager, Color.TRANSPARENT);

        // Points near opposite corners are both red, so the 48x80 background covers the whole
        // 96x160 screen.
        assertEquals(Color.RED, screen.getPixel(10, 10));
        assertEquals(Color.RED, screen.getPixel(90, 150));
    }

    @Test
    public void unknownLivebackAttributeIsRefused() throws Exception {
        LivebackManager manager = load("<liveback type=\"complex\" speed=\"2\"><transition type=\"none\">"
                + "<background src=\"bg.png\"></background></transition></liveback>");

        // An attribute the scheme does not know rejects the whole scene: the listener reports no
        // liveback and no drawer is kept.
        assertEquals("[false/false]", states.toString());
        assertEquals(null, manager.drawer);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LivebackScheme")) {
            // The OR keeps logged true once any ERROR item from "LivebackScheme" begins with the
            // expected message.
            logged |= item.type == Log.ERROR && item.msg.startsWith("unknown attribute speed");
        }
        assertTrue(logged);
    }

    @Test
    public void actionUnderTheRootLoads() throws Exception {
        LivebackManager manager = load("<liveback type=\"complex\"><action name=\"go\"></action><transition type=\"none\">"
                + "<background src=\"bg.png\"></background></transition></liveback>");

        assertEquals("[true/false]", states.toString());
        // An action element placed beside the transition, directly under the root, still gives the
        // drawer's actioner an action list.
        assertTrue(((PageDrawer) manager.drawer).getActioner().getActionList() != null);
    }

    @Test
    public void objectLayerTakesThemeSizeFromTheBackground() throws Exception {
        LivebackManager manager = load("<liveback type=\"complex\"><transition type=\"none\">"
                + "<background src=\"bg.png\"></background></transition><object src=\"bg.png\"></object></liveback>");
        manager.onResume();
        PageDrawer drawer = (PageDrawer) manager.drawer;
        // A null holder is enough here, since only the sizes are read. The theme size comes from
        // the 48x80 background, not from the 96x160 surface.
        drawer.surfaceChanged(null, PixelFormat.RGBA_8888, 96, 160);

        assertEquals(48, drawer.objectLayer.getThemeWidth());
        assertEquals(80, drawer.objectLayer.getThemeHeight());
    }

    @Test
    public void colorInsideAnImageKeepsItsColor() throws Exception {
        LivebackManager manager = load("<liveback type=\"complex\"><transition type=\"none\"><background src=\"bg.png\">"
                + "<image src=\"bg.png\"><color color=\"0xff00ff00\" width=\"20\" height=\"20\"></color></image>"
                + "</background></transition></liveback>");
        Bitmap screen = draw(manager, Color.TRANSPARENT);

        // The 20x20 green colour block sits at the image's top-left, and (5,5) falls inside it
        // even at twice the scale.
        assertEquals(Color.GREEN, screen.getPixel(5, 5));
    }

    @Test
    public void sceneOfObjectsAloneDraws() throws Exception {
        LivebackManager manager = load("<liveback type=\"complex\"><object src=\"bg.png\"></object></liveback>");
        assertEquals("[true/false]", states.toString());

        Bitmap screen = draw(manager, Color.BLUE);

        // The blue fill is replaced by transparent, so the surface is cleared even though only
        // objects were given.
        assertEquals(Color.TRANSPARENT, screen.getPixel(48, 80)); // cleared; no page to draw
    }

    @Test
    public void sceneThatThrowsWhileLoadingIsReleased() throws Exception {
        // A non-numeric minSpeed makes loading throw; the scene is then dropped with a false
        // report and no drawer.
        LivebackManager manager = load("<liveback type=\"complex\"><object src=\"bg.png\" minSpeed=\"fast\">"
                + "</object></liveback>");

        assertEquals("[false/false]", states.toString());
        assertEquals(null, manager.drawer);
    }
}
