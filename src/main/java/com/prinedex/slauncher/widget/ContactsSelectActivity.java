/*
 * Picks a contact for one slot of one home widget, stores the chosen contact's URI in that
 * widget's preferences under "u" followed by the slot index, and broadcasts the widget id and
 * slot. onCreate reads both ids from the launching intent and starts the picker only when a slot
 * index was supplied. onActivityResult stores the result only if the pick succeeded, then
 * broadcasts and finishes in every case.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;

import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

public class ContactsSelectActivity extends Activity {

    public static final int REQUEST_CONTACT = 1;

    public static final String EXTRA_CONTACT_INDEX = "contact_index";

    private static final String TAG = "ContactsSelectActivity";
    private static final boolean DEBUG = true;

    /**
     * Both stay -1 when the launching intent lacks the extras; an index of -1 means no picker is
     * started.
     */
    private int contactIndex = -1;
    private int widgetId = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick writes nothing, but the broadcast below is still sent.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                SharedPreferences.Editor editor = LauncherHomeWidgetConfigureActivity.getWidgetPrefs(this, widgetId).edit();
                editor.putString("u" + contactIndex, uri.toString());
                // commit writes synchronously, so the URI is stored before the broadcast goes out.
                editor.commit();
            }
        }

        Intent result = new Intent("com.dlto.atom.launcher.THEME.WIDGET_CONTACT");
        result.putExtra("homeWidgetId", widgetId);
        result.putExtra(ContactsSelectActivity.EXTRA_CONTACT_INDEX, contactIndex);
        sendBroadcast(result);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            contactIndex = intent.getIntExtra(EXTRA_CONTACT_INDEX, -1);
            widgetId = intent.getIntExtra("homeWidgetId", -1);
        }

        if (contactIndex != -1) {
            final Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);

            // Restricting the type to a single contact item makes the picker return one contact's
            // URI as the result data.
            getContent.setType(Contacts.CONTENT_ITEM_TYPE);

            startActivityForResult(getContent, REQUEST_CONTACT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void init() {

    }
}
