/*
 * Sends broadcasts through the application and idles the main looper so the receivers registered
 * by the started Launcher run. Each test reuses HomeScreenTest's started home screen and its mail
 * shortcut. The reload, finish, preference and theme actions replace the activity, so
 * sendAndRebind waits for the loader and stores the controller's new Launcher back into home.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The broadcasts the started Launcher registers for, sent as the system and the settings screens send them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiversTest {
    private final HomeScreenTest home = new HomeScreenTest();

    @Before
    public void start() throws Exception {
        home.start();
    }

    private void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends action and returns the launcher that stands after it, bound. */
    private Launcher sendAndRebind(String action) throws Exception {
        send(new Intent(action));
        HomeScreenTest.waitForLoader();
        // Storing the new Launcher in home makes later viewOf calls look in the replacement rather
        // than in the destroyed activity.
        return home.launcher = home.controller.get();
    }

    @Test
    public void screenOffCancelsTheDragAndUserPresentComesBack() {
        View mail = home.viewOf(home.mail);
        // The long press starts a drag of mail. Turning the screen off must cancel it and leave
        // mail visible at cell (1, 1) on page 2.
        home.longPress(mail);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(home.launcher.getDragController().isDragging());
        assertSame(mail, ((CellLayout) home.launcher.getWorkspace().getChildAt(2)).getChildAt(1, 1));
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertFalse(home.launcher.screenMonitor.isScreenOn());
        assertFalse(home.launcher.userPresent);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(home.launcher.userPresent);
    }

    @Test
    public void reloadAndFinishStartTheLauncherAnewWithItsItems() throws Exception {
        // Both actions must replace the Launcher, destroy the old one and bind mail again.
        for (String action : new String[] {IntentActions.ACTION_RELOAD_LAUNCHER, IntentActions.ACTION_FINISH_LAUNCHER}) {
            Launcher old = home.launcher;
            Launcher now = sendAndRebind(action);
            assertNotSame(old, now);
            assertTrue(old.isDestroyed());
            assertNotNull(home.viewOf(home.mail));
        }
    }

    @Test
    public void themeAppliedDropsTheCachedIconsAndPreferenceChangeKeepsThem() throws Exception {
        IconCache cache = home.launcher.getIconCache();
        Intent intent = ((ShortcutInfo) home.viewOf(home.mail).getTag()).intent;
        Bitmap icon = cache.getIconForIntent(intent);
        Launcher old = home.launcher;
        // After a preference change the cache returns the same bitmap; after a theme is applied it
        // returns a different one.
        assertNotSame(old, sendAndRebind(IntentActions.ACTION_PREFERENCE_CHANGED));
        assertSame(icon, cache.getIconForIntent(intent));
        old = home.launcher;
        assertNotSame(old, sendAndRebind(IntentActions.ACTION_THEME_APPLIED));
        assertNotSame(icon, cache.getIconForIntent(intent));
        assertNotNull(home.viewOf(home.mail));
    }
}
