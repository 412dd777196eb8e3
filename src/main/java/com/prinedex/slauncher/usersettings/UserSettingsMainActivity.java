/*
 * Top-level settings screen that builds its header list from XML, shows it through
 * HeaderListAdapter, and listens for launcher broadcasts and storage mount changes while it
 * exists. Its static helpers let settings fragments broadcast PREFERENCE_CHANGED or UPDATE_SUMMARY
 * and style their lists.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;

import java.util.List;

public class UserSettingsMainActivity extends PreferenceActivity {

    private List headers;
    private final BroadcastReceiver launcherReceiver = new MainFinishReceiver(this);
    private final BroadcastReceiver mediaReceiver = new RecreateReceiver(this);

    @Override
    public void onBuildHeaders(List headers) {
        loadHeadersFromResource(R.xml.launcher_usersettings_headers, headers);
        this.headers = headers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (headers != null && headers.size() > 0) {
            // Replaces the default header adapter; with no headers, the framework's adapter stays.
            setListAdapter(new HeaderListAdapter(this, headers));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prinedex.slauncher.intent.action.SHOW_SWITCHER");
        intentFilter.addAction("com.prinedex.slauncher.intent.action.FINISH_LAUNCHER");
        
        IntentFilter storageIntentFilter = new IntentFilter();
        storageIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        storageIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Mount and unmount broadcasts carry a file: data URI, so the filter needs this scheme for
        // them to match.
        storageIntentFilter.addDataScheme("file");

        // Both receivers stay registered from onCreate to onDestroy, and each registration here is
        // paired with an unregister there.
        registerReceiver(launcherReceiver, intentFilter);
        registerReceiver(mediaReceiver, storageIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final int orientaion = LauncherApplication.getScreenOrientation();
        final int requestedOrientation = getRequestedOrientation();
        // Reapplies the app-wide orientation on each resume, but only when the requested
        // orientation differs from it.
        if (requestedOrientation != orientaion) {
            LauncherApplication.applyScreenOrientation(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(launcherReceiver);
        unregisterReceiver(mediaReceiver);
    }

    /**
     * Sent as an implicit broadcast to any registered receiver; the personalize fragment calls it
     * after each saved change.
     */
    public static void sendPreferenceChanged(Context context) {
        Intent intent = new Intent("com.prinedex.slauncher.intent.action.PREFERENCE_CHANGED");
        context.sendBroadcast(intent);
    }

    public static void sendSummaryUpdate(Context context) {
        Intent intent = new Intent("com.prinedex.slauncher.intent.action.UPDATE_SUMMARY");
        context.sendBroadcast(intent);
    }

    /**
     * Gives a settings screen's list the plain look of the header list: no cache colour tint
     * while scrolling and scroll bars drawn over the content.
     */
    public static void applyListStyle(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
