/*
 * Exercises the launcher's built-in home widgets under Robolectric. Each test starts the launcher,
 * opens the widget picker, drags an entry of a given item type onto a workspace page, runs the
 * configure activity the drop starts, and feeds that activity's result back to the launcher. The
 * helpers share the launcher field set by start(), so start() must run before drop, host or place.
 * Views are found by walking the hierarchy for tags of a given type, and private widget state is
 * read by reflection. The assertions compare drawn bitmaps with the skin package's drawables,
 * check the favorites rows, and follow system broadcasts and settings.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.widget.CalendarActivity;
import com.prinedex.slauncher.widget.CalendarMonthView;
import com.prinedex.slauncher.widget.ContactsPage;
import com.prinedex.slauncher.widget.ContactsSelectActivity;
import com.prinedex.slauncher.widget.MemoConfigureActivity;
import com.prinedex.slauncher.widget.QuickSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

/** The built-in home widgets, put on the home screen from the widget picker of the started Launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeWidgetTest {

    /**
     * Set only by start(); openPicker, drop, host and place all read it, so they fail with a
     * NullPointerException until a test has called start().
     */
    Launcher launcher;

    @Before
    public void setUp() {
        // Makes AsyncTask work run inline on the calling thread, so background loads have finished
        // by the time execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // fromSkin builds a package context for TestDevice.WIDGET_SKIN, so the skin must be in
        // place before any widget or assertion reads from it.
        TestDevice.installWidgetSkin();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs what falls due, then idles again
     * to run tasks those posted for the current time; with ms 0 it only drains what is already
     * due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the workers (the model's loader, query handlers) until all are done. */
    static void settle() {
        // The main looper runs first so work it hands to other loopers is queued, then every
        // looper drains, then the main looper runs once more to deliver answers posted back to it.
        idle(0);
        for (Looper l : ShadowLooper.getAllLoopers()) {
            shadowOf(l).idle();
        }
        idle(0);
    }

    /**
     * Depth-first and pre-order, so out follows the on-screen child order; a null tag never
     * matches because isInstance(null) is false.
     */
    static void collect(View v, Class<?> tagType, ArrayList<View> out) {
        if (tagType.isInstance(v.getTag())) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), tagType, out);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // Starts at the runtime class and climbs superclasses, so a private field declared in a
        // parent is found too; the loop only ends by returning or by rethrowing.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // Earlier misses move up one class; only when Object has no such field does the
                // NoSuchFieldException propagate.
                if (c == Object.class) throw e;
            }
        }
    }

    Launcher start() {
        // Keeps the started launcher in the shared field as well as returning it.
        return launcher = HomeRig.start();
    }

    /** Opens the widget picker by the add dialog's home widgets entry. */
    void openPicker() {
        // Two seconds of looper time let the picker appear and fill its pages before drop searches
        // them.
        AddItemDialogTest.add(launcher, launcher.getString(R.string.group_snow_widget));
        idle(2000);
    }

    /** Drops the picker's entry of the given type on page screen; returns the configure screen it opens, or null. */
    Intent drop(int type, int screen) throws InterruptedException {
        openPicker();
        ArrayList<View> entries = new ArrayList<>();
        // Entries are the picker views tagged with a HomeWidget; the first whose itemType matches
        // is dragged, and having none ends in the AssertionError below.
        collect(launcher.findViewById(R.id.widgets_customize_pane), HomeWidget.class, entries);
        for (View e : entries) {
            if (((HomeWidget) e.getTag()).itemType == type) {
                // The workspace page is chosen before the drag, so the drop lands on page screen.
                launcher.workspace.setCurrentPage(screen);
                // The picker shows the entry's page; a press held long on the entry drags it, let go
                // over the middle of the page.
                WidgetsCustomizePagedView picker = (WidgetsCustomizePagedView) launcher.findViewById(R.id.widgets_customize_content);
                // The picker is paged, so it is turned to the page holding the entry before the
                // entry is pressed.
                picker.setCurrentPage(picker.indexOfPage((View) e.getParent()));
                idle(0);
                HomeRig.drag(launcher, e, HomeRig.center(launcher, launcher.workspace), 0);
                ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
                // Null when the drop started no activity, or started one under another request
                // code; place then looks for the host directly.
                return started == null || started.requestCode != Launcher.REQUEST_CONFIGURE_HOME_WIDGET ? null : started.intent;
            }
        }
        throw new AssertionError("no picker entry of type " + type);
    }

    /** Runs the configure screen: picks its first or its last style, then saves. */
    static Activity configure(Intent intent, boolean first, Consumer<Activity> before) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The class comes from the intent's component, so whichever configure screen the launcher
        // asked for is built and taken through create, start and resume.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        ArrayList<View> styles = new ArrayList<>();
        collect(a.getWindow().getDecorView(), WidgetStyle.class, styles);
        ViewGroup memoStyles = (ViewGroup) a.findViewById(R.id.config_style);
        if (memoStyles != null) {
            // The memo screen keeps its styles in rows under config_style; the first view of its
            // first and sixth rows serve as its first and last choices.
            styles.add(((ViewGroup) memoStyles.getChildAt(0)).getChildAt(0));
            styles.add(((ViewGroup) memoStyles.getChildAt(5)).getChildAt(0));
        }
        if (a.findViewById(R.id.type_button1) != null) {
            // Screens that have type_button1 and type_button2 add those two as choices.
            styles.add(a.findViewById(R.id.type_button1));
            styles.add(a.findViewById(R.id.type_button2));
        }
        // With first false the last collected choice is clicked; with two choices that is index 1.
        // If nothing was collected, get(-1) throws.
        styles.get(first ? 0 : styles.size() - 1).performClick();
        // Runs after the style is chosen and before saving, so it can set other inputs, such as
        // the calendar's holiday spinner.
        if (before != null) {
            before.accept(a);
        }
        // The memo screen saves with btn2, the others with right_button.
        a.findViewById(memoStyles != null ? R.id.btn2 : R.id.right_button).performClick();
        idle(300);
        return a;
    }

    /** The host view of the home widget of the given type on the workspace, or null. */
    View host(int type) {
        // Returns the first matching host in depth-first order, so with two widgets of one type
        // only the earlier is seen.
        ArrayList<View> hosts = new ArrayList<>();
        collect(launcher.workspace, HomeWidgetInfo.class, hosts);
        for (View h : hosts) {
            if (((HomeWidgetInfo) h.getTag()).itemType == type) {
                return h;
            }
        }
        return null;
    }

    /** Puts a widget of type on page screen from the picker through its configure screen; returns the widget view. */
    View place(int type, int screen, Consumer<Activity> before) throws Exception {
        Intent intent = drop(type, screen);
        if (intent != null) {
            Activity a = configure(intent, false, before);
            // Hands the configure screen's result code and data to the launcher, as its
            // onActivityResult would receive them.
            shadowOf(launcher).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            idle(300);
        }
        // The widget view is the host's first child; if no host of that type exists, the cast of
        // null passes and getChildAt throws.
        return ((ViewGroup) host(type)).getChildAt(0);
    }

    static boolean fromSkin(Drawable d, String name) throws Exception {
        Context skin = RuntimeEnvironment.getApplication().createPackageContext(TestDevice.WIDGET_SKIN, 0);
        // A name missing from the skin resolves to id 0, which makes the result false rather than
        // throwing.
        int id = skin.getResources().getIdentifier(name, "drawable", TestDevice.WIDGET_SKIN);
        // Compares pixels with sameAs, so both drawables must be BitmapDrawables or the cast
        // fails.
        return id != 0 && ((BitmapDrawable) d).getBitmap().sameAs(((BitmapDrawable) skin.getResources().getDrawable(id)).getBitmap());
    }

    /** Each kind: the field holding the skin's background (null: the child view's) and its name (%s: the style). */
    static final Object[][] KINDS = {
        {51, "backgroundDrawable", "digitalclock_bg"},
        {52, "face", "%s_analogclock_bg"},
        {53, null, "%s_calendarday_bg"},
        {54, null, "%s_calendar_bg"},
        {55, "mBackground", "%s_memo_bg"},
        {56, "backgroundDrawable", "contact_bg"},
        {57, "background", "%s_quicksetting_bg"},
    };

    static Drawable background(View widget, Object[] kind) throws Exception {
        // A null field name means the background is that of the widget's first child, as for kinds
        // 53 and 54.
        return kind[1] == null ? ((ViewGroup) widget).getChildAt(0).getBackground() : (Drawable) field(widget, (String) kind[1]);
    }

    @Test
    public void placesEachBuiltInWidgetThroughItsConfigureScreenAndReconfiguresIt() throws Exception {
        start();
        // A configure screen left without saving puts nothing down.
        Intent cancelled = drop(52, 0);
        // A cancelled result with empty data must leave no host of type 52.
        shadowOf(launcher).receiveResult(cancelled, Activity.RESULT_CANCELED, new Intent());
        assertNull(host(52));
        // i % 5 spreads the seven kinds over pages 0 to 4, so kinds at index 5 and 6 share pages 0
        // and 1 with earlier ones.
        for (int i = 0; i < KINDS.length; i++) {
            int type = (Integer) KINDS[i][0];
            View widget = place(type, i % 5, null);
            // The HomeWidgetInfo sits on the host, the widget's parent, and its appWidgetId keys
            // both the stored style and the favorites row.
            HomeWidgetInfo info = (HomeWidgetInfo) ((View) widget.getParent()).getTag();
            String style = LauncherHomeWidgetConfigureActivity.getWidgetStyle(launcher, info.appWidgetId);
            // The name pattern takes the stored style, e.g. "%s_memo_bg" becomes that style
            // followed by "_memo_bg".
            assertTrue("drawn from the skin " + type, fromSkin(background(widget, KINDS[i]), String.format((String) KINDS[i][2], style)));
            try (Cursor c = launcher.getContentResolver().query(Favorites.CONTENT_URI, new String[] {"itemType"},
                    "appWidgetId=?", new String[] {String.valueOf(info.appWidgetId)}, null)) {
                // The favorites row for this widget id must exist and hold the placed type.
                assertTrue(c.moveToFirst());
                assertEquals(type, c.getInt(0));
            }
            // Only widgets that name a configure component are reconfigured.
            if (info.configureComponent != null) {
                assertEquals(TestDevice.WIDGET_SKIN, LauncherHomeWidgetConfigureActivity.getWidgetPackage(launcher, info.appWidgetId));
                // Reconfigured as the edit mode's widget settings do it: the widget follows.
                Intent again = new Intent().setComponent(info.configureComponent).putExtra("homeWidgetId", info.appWidgetId)
                        .putExtra("homeWidgetType", type).putExtra("homeWidgetPackage", TestDevice.WIDGET_SKIN);
                // Placement chose the last style and this pass chooses the first, so the stored
                // style must change and the same widget view must redraw from the new style's
                // drawable.
                configure(again, true, null);
                String changed = LauncherHomeWidgetConfigureActivity.getWidgetStyle(launcher, info.appWidgetId);
                assertNotEquals(style, changed);
                assertTrue("reconfigured " + type, fromSkin(background(widget, KINDS[i]), String.format((String) KINDS[i][2], changed)));
            }
        }
    }

    @Test
    public void clocksShowTheClockTimeAndFollowATimeChange() throws Exception {
        start();
        place(52, 0, null);
        View digital = place(51, 1, null);
        View analog = ((ViewGroup) host(52)).getChildAt(0);
        TimeZone zone = TimeZone.getDefault();
        try {
            // The second id is a custom GMT offset, which TimeZone.getTimeZone returns under that
            // same normalized id.
            for (String id : new String[] {zone.getID(), "GMT+05:17"}) {
                // The device's time zone changes; the system tells so by its broadcast.
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
                idle(0);
                Calendar shown = (Calendar) field(digital, "calendar");
                assertEquals(id, shown.getTimeZone().getID());
                // The shown time must be within five seconds of the current clock.
                assertTrue(Math.abs(System.currentTimeMillis() - shown.getTimeInMillis()) < 5000);
                Drawable[] digits = (Drawable[]) field(digital, "digitDrawables");
                // The minute's last digit picks the drawable, e.g. minute 47 must show digits[7].
                assertEquals(digits[shown.get(Calendar.MINUTE) % 10], field(digital, "minuteOnes"));
                assertEquals(DateUtils.formatDateTime(launcher, shown.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_CAP_AMPM), analog.getContentDescription());
            }
        } finally {
            // Restores the default zone, which would otherwise leak into later tests in the same
            // JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void digitalClockFollowsTheSystems24HourSetting() throws Exception {
        // Written before start so the clock finds the 24-hour setting when it is created.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        start();
        View digital = place(51, 0, null);
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        // With hour 15 and the 24-hour setting, the tens digit is 1 and the ones digit is 5; a
        // 12-hour reading would show 3.
        ClockBatteryMonitor.getInstance().notifyClock(afternoon);
        Drawable[] digits = (Drawable[]) field(digital, "digitDrawables");
        assertEquals(digits[1], field(digital, "hourTens"));
        assertEquals(digits[5], field(digital, "hourOnes"));
    }

    static int monthOf(CalendarMonthView view) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(view.getTimeInMillis());
        // Counts months from year zero so neighbours differ by one across a year end, e.g.
        // December 2024 gives 2024*12+11 = 24299 and January 2025 gives 24300.
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    @Test
    public void calendarShowsTheMonthWithItsHolidaysAndOpensTheCalendarScreen() throws Exception {
        start();
        // Holidays of the USA (spinner entry 4), from res/raw/usa.
        View widget = place(54, 0, a -> ((Spinner) a.findViewById(R.id.spinner)).setSelection(4));
        // The month view is the first child of the widget view.
        CalendarMonthView month = (CalendarMonthView) ((ViewGroup) widget).getChildAt(0);
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        assertEquals(thisMonth, monthOf(month));
        // Keys are year*10000 + month*100 + day, so 25 December of this year is year*10000+1225.
        Map holidays = (Map) field(month, "holidays");
        assertEquals("Christmas Day", holidays.get(now.get(Calendar.YEAR) * 10000 + 1225));
        assertFalse(holidays.containsKey(now.get(Calendar.YEAR) * 10000 + 214)); // a named day, no holiday

        month.performClick();
        // The click starts the calendar screen through the application, so it is read from the
        // application's started activities.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewPager pager = (ViewPager) Robolectric.buildActivity(CalendarActivity.class, open).setup().get().findViewById(R.id.pager);
        int page = pager.getCurrentItem();
        ((View) pager.getParent()).findViewById(R.id.arrow_right).performClick();
        // One second of looper time lets the pager finish its page change.
        idle(1000);
        // The right arrow moves the pager exactly one page forward.
        assertEquals(page + 1, pager.getCurrentItem());
        ArrayList<Integer> months = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            months.add(monthOf((CalendarMonthView) pager.getChildAt(i).findViewById(R.id.calendar)));
        }
        // After that step, the pages the pager holds must include the month two past the current
        // one in monthOf numbering.
        assertTrue(months.contains(thisMonth + 2));
    }

    @Test
    public void calendarOfAMondayFirstLocaleShowsTheFirstOnASunday() throws Exception {
        // The default locale is saved so the finally block can restore it; Germany's week begins
        // on Monday.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            start();
            CalendarMonthView month = (CalendarMonthView) ((ViewGroup) place(54, 0, null)).getChildAt(0);
            month.setup(2024, Calendar.SEPTEMBER);   // the 1st is a Sunday
            // Each row opens on Monday, so the 1st is the last cell of the first row.
            assertEquals("1", ((String[]) field(month, "dayTexts"))[6]);
            // Cell 6 must also count as part of the shown month.
            assertTrue(((boolean[]) field(month, "inMonth"))[6]);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void memoEditsAndShowsItsText() throws Exception {
        start();
        // The memo's text is the first child of the widget view.
        TextView text = (TextView) ((ViewGroup) place(55, 0, null)).getChildAt(0);
        // A tap on the memo's text opens its editor.
        text.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap started the memo editor; it is built from that intent so it edits this widget.
        Activity editor = Robolectric.buildActivity(MemoConfigureActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(241)).setText("Buy milk");
        // btn2 saves, which must finish the editor and push the new text to the widget.
        editor.findViewById(R.id.btn2).performClick();
        idle(0);
        assertTrue(editor.isFinishing());
        assertEquals("Buy milk", text.getText().toString());
    }

    /** A contacts provider holding one contact, "Ada Lovelace" (id 1). */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            // Only URIs with exactly two path segments, such as contacts/1, get a row; any other
            // query gets an empty cursor with the requested columns.
            if (uri.getPathSegments().size() == 2) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Fills _id with 1 and display_name with the contact's name; every other
                    // requested column is null.
                    row[i] = "_id".equals(projection[i]) ? 1 : "display_name".equals(projection[i]) ? "Ada Lovelace" : null;
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsPutsThePickedContactInASlot() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        start();
        ContactsPage page = (ContactsPage) ((ViewGroup) place(56, 0, null)).getChildAt(0);
        // An empty slot opens the picker; the contact chosen there fills the slot.
        page.getChildAt(2).performClick();
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ContactsSelectActivity.class, select).setup().get();
        // The select screen asks for the contact through an ACTION_GET_CONTENT request started for
        // a result.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the contact's URI as the picked item, as the system picker would.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        // The widget queries on the AsyncQueryHandler's worker, which answers on the main looper.
        settle();
        // Slot 2, the slot that was tapped, must show the contact's display name.
        assertEquals("Ada Lovelace", page.getTitle(2).getText().toString());
    }

    @Test
    public void quickSettingsToggleWifiBluetoothAndRinger() throws Exception {
        start();
        View widget = place(57, 0, null);
        // The style names the skin's icon drawables, e.g. style + "_quicksetting_wifi_on".
        String style = LauncherHomeWidgetConfigureActivity.getWidgetStyle(launcher, ((HomeWidgetInfo) ((View) widget.getParent()).getTag()).appWidgetId);
        // Maps each QuickSetting flag to its item, whose imageView holds the icon.
        Map items = (Map) field(widget, "itemsByFlag");
        WifiManager wifi = launcher.getSystemService(WifiManager.class);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        AudioManager audio = launcher.getSystemService(AudioManager.class);
        // WiFi and Bluetooth start off, so each click must turn them on.
        wifi.setWifiEnabled(false);
        bt.disable();
        Object[][] toggles = {
            {QuickSetting.FLAG_WIFI, WifiManager.WIFI_STATE_CHANGED_ACTION, "wifi_on"},
            {QuickSetting.FLAG_BLUETOOTH, BluetoothAdapter.ACTION_STATE_CHANGED, "bluetooth_on"},
            {QuickSetting.FLAG_RINGER, AudioManager.RINGER_MODE_CHANGED_ACTION, "ring_vibrate"},
        };
        // Each toggle is clicked, the looper drains, the state broadcast is sent, and the looper
        // drains again before the icon is compared.
        for (Object[] t : toggles) {
            ImageView icon = (ImageView) field(items.get(t[0]), "imageView");
            icon.performClick();
            idle(0);
            // The system tells of the new state by its broadcast; the icon follows.
            launcher.sendBroadcast(new Intent((String) t[1]));
            idle(0);
            assertTrue((String) t[2], fromSkin(icon.getDrawable(), style + "_quicksetting_" + t[2]));
        }
        // After the three clicks, WiFi and Bluetooth are on and the ringer is on vibrate.
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bt.isEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void withoutTheSkinTheWidgetsShowTheirErrorView() throws Exception {
        start();
        for (int i = 0; i < KINDS.length; i++) {
            // Places all seven kinds, spread over pages 0 to 4 as in the first test.
            place((Integer) KINDS[i][0], i % 5, null);
        }
        // The skin app is removed; the home screen is built again from its rows.
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName(TestDevice.WIDGET_SKIN, TestDevice.WIDGET_SKIN + ".WidgetSkin"));
        // Removes the skin package after its activity, so the skin can no longer be resolved.
        shadowOf(launcher.getPackageManager()).removePackage(TestDevice.WIDGET_SKIN);
        // Finishing and starting again rebuilds the home screen from the stored rows with no skin
        // present.
        launcher.finish();
        start();
        for (Object[] kind : KINDS) {
            View widget = ((ViewGroup) host((Integer) kind[0])).getChildAt(0);
            // The quick setting keeps its toggles with a null background; every other kind shows
            // the error text in a TextView.
            if ((Integer) kind[0] == WidgetUtils.TYPE_QUICK_SETTING) {
                assertNull(field(widget, "background")); // its toggles over a plain bar
            } else {
                assertEquals(launcher.getString(R.string.gadget_error_text), ((TextView) widget).getText().toString());
            }
        }
    }
}
