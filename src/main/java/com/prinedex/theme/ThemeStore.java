/*
 * Acts as a pass-through activity that either opens a usage-tip web page or launches the separate
 * store app, then finishes. The tip extra picks the path. The store path checks whether the store
 * package has a launcher activity and starts it if so; otherwise it shows a download dialog whose
 * buttons and dismissal go to listener classes built with this activity. openMarket opens the
 * store's market page.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;

import java.util.Locale;

/**
 * Theme store launcher activity.
 *
 */
public class ThemeStore extends Activity {

    private static final String TAG = "ThemeStore";
    private static final boolean DEBUG = false;

    /**
     * MARKET_URL is built from this, so changing the package also changes the market link.
     */
    static final String STORE_PACKAGE = "com.dlto.atom.store";
    static final String TIP_URL_EN = "http://tips.store.example/StoreTip/index_e.html";
    static final String TIP_URL_KO = "http://tips.store.example/StoreTip/index.html";
    static final String MARKET_URL = "market://details?id=" + STORE_PACKAGE;

    public static final String EXTRA_TIP = "tip";


    /**
     * Stays false unless the intent carries the tip extra set to true.
     */
    private boolean showTip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherApplication.setupActivity(this);

        setContentView(R.layout.theme_store);

        if (getIntent() != null) {
            showTip = getIntent().getBooleanExtra(EXTRA_TIP, false);
        }

        if (showTip) {
            // 사용자 팁 보기
            openTipPage();
        } else {
            // 스토어 실행
            openAtomStore();
        }
    }

    private boolean isNetworkAvailable() {
        // Network availability is not actually checked.
        return true;
    }

    // 모바일 네트워크가 사요 가능한 상태인지 확인한다.
    private boolean isMobileConnected() {
        // Returns true only when the mobile network is both available and connected. A null
        // NetworkInfo, meaning the device has no such network type, counts as not connected, while
        // a SecurityException counts as connected.
        boolean bConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if(mobileNetworkInfo != null) {
                if(mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected()) {
                    bConnected = true;
                }
            }
        } catch(SecurityException e) {
            e.printStackTrace();
            bConnected = true;
        }
        return bConnected;
    }

    // WIFI가 사용 가능한 상태인지 확인한다.
    private boolean isWifiConnected() {
        // Follows the same rules as isMobileConnected, applied to the Wi-Fi network.
        boolean bConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if(wifiNetworkInfo != null) {
                if(wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) {
                    bConnected = true;
                }
            }
        } catch(SecurityException e) {
            e.printStackTrace();
            bConnected = true;
        }
        return bConnected;
    }

    private void openTipPage() {
        if(isNetworkAvailable()) {
            Configuration config = getResources().getConfiguration();
            // Locale.equals compares language, country and variant, so only ko_KR or plain ko get
            // the Korean page; for example, en_US or ko_KP get the English one.
            Uri tipUri =  Uri.parse(Locale.KOREA.equals(config.locale) || Locale.KOREAN.equals(config.locale) ? TIP_URL_KO : TIP_URL_EN);
            startActivity(new Intent(Intent.ACTION_VIEW, tipUri));
        } else {
            // Show network not available
            Toast.makeText(this, R.string.setting_theme_network_notavailable, Toast.LENGTH_SHORT).show();
        }
        // The activity finishes on both branches, so it never stays behind the browser.
        finish();
    }

    private void openAtomStore() {
        // Restricting the intent to the store package with MAIN and LAUNCHER finds its launchable
        // entry; a null resolution means the package is absent or has no launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(STORE_PACKAGE);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Check app installed
        ResolveInfo ri = getPackageManager().resolveActivity(intent, 0);
        if (ri == null) {
            if(isNetworkAvailable()) {
                // Only this branch leaves the activity open, with the dialog shown over it.
                showDownloadDialog();
            } else {
                Toast.makeText(this, R.string.setting_theme_network_notavailable, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Run app
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            startActivity(intent);
            finish();
        }
    }

    private void showDownloadDialog() {
        // Show download dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(R.string.setting_theme_atom_store_download_msg);
        builder.setPositiveButton(R.string.setting_theme_download_action,
                new RefreshFinishClickListener(this));
        builder.setNegativeButton(android.R.string.cancel,
                new FinishClickListener(this));
        AlertDialog dialog = builder.create();
        // AlertDialog buttons dismiss the dialog, so this listener runs after either button as
        // well as after a back press or outside tap.
        dialog.setOnDismissListener(new FinishDismissListener(this));
        dialog.show();
    }

    final void openMarket() {
        Uri marketUri = Uri.parse(MARKET_URL);
        startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
    }
}
