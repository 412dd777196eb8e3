/*
 * Checks the help shown on the launcher's first start. The started Launcher asks for the splash
 * activity, and the test builds that activity from the same intent. It pages through with Next,
 * ends with the start button, and then starts the launcher again, which must ask for nothing.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.SplashActivityOnLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void helpShowsOnFirstStartPagesThroughAndStaysDismissed() {
        Launcher launcher = HomeRig.start();
        Intent help = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivityOnLauncher.class.getName(), help.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivityOnLauncher.class, help).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.help_pager);
        assertEquals(Launcher.helpLayouts.length, pager.getAdapter().getCount());
        View next = splash.findViewById(R.id.help_next_button);
        View start = splash.findViewById(R.id.help_atomstart_button);
        // Starting at page 1 means length - 1 clicks. With three layouts, two clicks take the
        // pager from 0 to 1 to 2, the last page.
        for (int page = 1; page < Launcher.helpLayouts.length; page++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            HomeRig.idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // The last page offers the start button in place of Next.
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        HomeRig.idle();
        // The start button finishes the splash and hides its help layout.
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_activity_help_layout).getVisibility());

        // A new Launcher instance must not open the help, so the dismissal outlives the first
        // instance.
        Launcher again = HomeRig.start();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
