/*
 * A screen that shows the icon and label of an installed or uninstalled package named by the
 * launching intent's data URI, with an OK button that closes it. The activity finishes at once,
 * without showing a layout, when the package name is missing or cannot be looked up.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class SystemAppUninstallActivity extends Activity implements View.OnClickListener {

	static final String TAG = "SystemAppUninstallActivity";

	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		Log.d(TAG, "onCreate(" + savedInstanceState + ")");
		
		Intent intent = getIntent();
		Uri data = intent.getData();
		// The package name is the part of the URI after the scheme, so "package:a.b" gives "a.b".
		String packageName = data.getEncodedSchemeSpecificPart();
		if (packageName == null) {
			Log.e(TAG, "Invalid package name:" + packageName);
			finish();
			return;
		}
		
		ApplicationInfo appInfo = null;
		PackageManager pm = getPackageManager();
		boolean fail = false;

		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that are no longer fully installed; a
			// NameNotFoundException marks the lookup as failed.
			appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			fail = true;
		}
		
		if (appInfo == null || fail) {
			Log.e(TAG, "Invalid packageName or componentName in " + data.toString());
			finish();
			return;
		}
		
		setContentView(R.layout.system_app_uninstall_activity);

		bindAppSnippet(this, appInfo, findViewById(R.id.system_app_uninstall_app_snippet));

		okButton = (Button)findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			finish();
		}
	}
	
    public static View setAppIconAndLabel(View view, CharSequence label, Drawable  icon) {
        ((ImageView)view.findViewById(R.id.app_icon)).setImageDrawable(icon);
        ((TextView)view.findViewById(R.id.app_name)).setText(label);
        return view;
    }

    /**
     * Loads the label and icon through the package manager and puts them into the app_icon and
     * app_name views under rootView.
     */
    public static View bindAppSnippet(Activity context, ApplicationInfo info, View rootView) {
        PackageManager pm = context.getPackageManager();
        return setAppIconAndLabel(rootView, info.loadLabel(pm), info.loadIcon(pm));
    }

}
