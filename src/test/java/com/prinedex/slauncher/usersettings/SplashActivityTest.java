/*
 * Drives the help flow end to end under Robolectric. It opens the settings activity straight on
 * the About fragment, clicks the list row bound to the about_display_help preference, and builds
 * the help activity from the intent that click started. It then pages through with the next
 * button, checking the pager index after each click. Finally it closes, checking that the activity
 * finishes and that the dismissal flag is written to the settings preferences.
 */
package com.prinedex.slauncher.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.SettingKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The help pages opened from About, as a user pages through and closes them. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void displayHelpShowsThePagesPagedByNextAndClosed() {
        Intent about = new Intent(RuntimeEnvironment.getApplication(), UserSettingsMainActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AboutPreferenceFragment.class.getName());
        UserSettingsMainActivity settings = Robolectric.buildActivity(UserSettingsMainActivity.class, about).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The row is found by comparing each list item to the preference object by identity, so
        // the test does not depend on the row's position. If no row matches, no click is made and
        // no help intent is recorded.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == fragment.findPreference("about_display_help")) {
                shadowOf(list).performItemClick(i);
            }
        }
        // The intent recorded by the click carries whatever extras the settings screen set, so the
        // help activity is built exactly as it would be started.
        Intent help = shadowOf(settings).getNextStartedActivity();
        SplashActivityOnHelp splash = Robolectric.buildActivity(SplashActivityOnHelp.class, help).setup().get();
        // Idling the main looper runs the work posted during setup before any view is read.
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) splash.findViewById(R.id.help_pager);
        View next = splash.findViewById(R.id.help_next_button);
        Button close = (Button) splash.findViewById(R.id.help_atomstart_button);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Three clicks move from page 0 to page 3, the last of the 4 pages. Idling after each
        // click flushes posted work before the current item is compared with the loop counter.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page the next button is hidden, and the close button, invisible at the
        // start, shows the close label.
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(splash.getString(R.string.help_button_close), close.getText());

        close.performClick();
        assertTrue(splash.isFinishing());
        // The flag is read with a default of false, so the assertion holds only if the close click
        // actually wrote true.
        assertTrue(SettingKeys.getSettingsPreferences(splash).getBoolean(SettingKeys.HELP_DISMISSED, false));
    }
}
