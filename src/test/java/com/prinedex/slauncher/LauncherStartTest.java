/*
 * Starts the launcher's HOME activity the way a device would and saves a picture of its window. It
 * installs the stubs, adds three apps through INSTALL_SHORTCUT broadcasts and a fourth as a dock
 * row, then resolves and starts this package's HOME activity. Once the loader has finished, the
 * decor view is drawn over a solid colour and written as a PNG, and the view tree is printed with
 * indentation. The broadcasts are delivered by idling the main looper before the activity is
 * built.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The start command (README): with the stand-ins of stubs/ installed, starts the HOME activity as a device would, draws its window to target/launcher.png and prints its views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    @Test
    public void startsHomeAndDrawsItsWindow() throws Exception {
        TestDevice.installStubs();
        // A few apps, put on the home screen as other apps do (INSTALL_SHORTCUT) and in the dock.
        String[][] apps = {{"org.example.mail", "Mail"}, {"org.example.maps", "Maps"}, {"org.example.music", "Music"}};
        for (String[] app : apps) {
            // installApp returns the component that the launch intent targets, so each shortcut
            // opens the app just installed under the same name.
            Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(TestDevice.installApp(app[0], app[1]));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT)
                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, app[1]).putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch));
        }
        // sendBroadcast only queues delivery on the main looper, and idling it hands every
        // shortcut to its receiver before the home activity exists.
        ShadowLooper.idleMainLooper();
        // Phone goes straight into the hotseat container as a row, not through a broadcast.
        HomeScreenTest.addRow(TestDevice.installApp("org.example.phone", "Phone"), "Phone", Launcher.CONTAINER_HOTSEAT, 0, 0, 0);
        // Limiting resolution to this package picks the launcher's own HOME activity even when
        // other HOME activities are installed.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(cls, home).setup().get();
        HomeScreenTest.waitForLoader();

        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) stops createBitmap from throwing on a zero size: a window that is still
        // 0 wide gives a 1-pixel-wide bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The window shows the system wallpaper through its clear parts, as the screen composes it:
        // here the wallpaper is a plain dark one.
        Bitmap screen = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas composed = new Canvas(screen);
        composed.drawColor(0xff202830);
        // A null paint blends source-over, so transparent window pixels show the colour beneath
        // while opaque ones cover it.
        composed.drawBitmap(bitmap, 0, 0, null);
        bitmap = screen;
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(root, "");
        System.out.println("window drawn to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    private static void print(View v, String indent) {
        // Only ids with a non-zero top byte (the package byte of resource ids) are looked up, so
        // small row ids such as 5 print no name.
        String id = v.getId() >>> 24 != 0 ? safeName(v) : ""; // resource ids only; items use their row ids
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each nesting level adds two spaces of indent.
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // getResourceEntryName throws a RuntimeException when no entry exists for the id, and
            // the catch turns that into an empty name instead of a failed test.
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
