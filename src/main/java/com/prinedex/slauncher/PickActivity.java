/*
 * Shows a dialog-styled list of choices and returns the picked one as the RESULT_OK result.
 * onCreate fixes baseIntent, from EXTRA_INTENT or else a MAIN/DEFAULT intent, and sets the title
 * before setupDialog builds the list. Items are the caller's EXTRA_SHORTCUT_NAME and
 * EXTRA_SHORTCUT_ICON_RESOURCE pairs first, then every activity matching baseIntent sorted by
 * display name. A tap turns the item into an intent through PickItem.buildIntent with baseIntent,
 * sets it as the result and finishes.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Base class providing common presentation and result logic above a
 * resolution {@link Intent}.
 */
public class PickActivity extends Activity implements AdapterView.OnItemClickListener {

	protected Intent baseIntent;
	protected PickAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Build Intent used for querying matching Activities
		Intent intent = getIntent();
		// Only an Intent is accepted; a missing extra or any other Parcelable falls back to the
		// default query.
		Parcelable extra = intent.getParcelableExtra(Intent.EXTRA_INTENT);

		if (extra instanceof Intent) {
			baseIntent = (Intent)extra;
		} else {
			baseIntent = new Intent(Intent.ACTION_MAIN, null);
			baseIntent.addCategory(Intent.CATEGORY_DEFAULT);
		}

		// The title must be set before setupDialog, which copies getTitle into the dialog's title
		// view.
		if (intent.hasExtra(Intent.EXTRA_TITLE)) {
			setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
		}

		setupDialog();
	}

	protected void setupDialog() {
		setContentView(R.layout.atomdialog);
		((TextView)findViewById(R.id.title)).setText(getTitle());

		ListView listView = new ListView(this);
		((ViewGroup)findViewById(R.id.custom)).addView(listView);

		// hide other stuff
		findViewById(R.id.contentPanel).setVisibility(View.GONE);
		findViewById(R.id.divider1).setVisibility(View.GONE);
		findViewById(R.id.buttonPanel).setVisibility(View.GONE);

		// The items are built once, here, when the dialog is set up.
		adapter = new PickAdapter(this, buildItems());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter, whose items follow the order buildItems produced.
		setResult(RESULT_OK, getIntentAt(position));
		finish();
	}

	protected Intent getIntentAt(int position) {
		PickItem item = (PickItem)adapter.getItem(position);
		return item.buildIntent(baseIntent);
	}

	@SuppressWarnings("deprecation")
	protected List<PickItem> buildItems() {
		PackageManager packageManager = getPackageManager();
		List<PickItem> items = new ArrayList<PickItem>();
		Intent target = getIntent();

		ArrayList<String> names = target.getStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME);
		@SuppressWarnings("unchecked")
		ArrayList<Intent.ShortcutIconResource> icons =
			target.<Intent.ShortcutIconResource>getParcelableArrayListExtra(
					Intent.EXTRA_SHORTCUT_ICON_RESOURCE);

		// Insert extra items for the requested shortcut names and icons
		if (names != null && icons != null && names.size() == icons.size()) {
			// Names and icons are paired by position, and the whole set is skipped unless both
			// lists exist with equal length.
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				Drawable drawable = null;
				// A package that can't be found leaves the icon null and the item is still added;
				// getIdentifier gets no type or package, so resourceName must be fully qualified.
				try {
					Intent.ShortcutIconResource resource = icons.get(i);
					Resources res = packageManager.getResourcesForApplication(
							resource.packageName);
					drawable = res.getDrawable(
							res.getIdentifier(resource.resourceName, null, null));
				} catch (PackageManager.NameNotFoundException e) {
				}
				PickItem item = new PickItem(this, name, drawable);
				items.add(item);
			}
		}

		// Add items for every package that supports this Intent
		if (baseIntent != null) {
			addActivityItems(baseIntent, items);
		}

		return items;
	}

	/**
	 * Add the activities matching the given intent to the list of candidates the
	 * user can pick from.
	 */
	@SuppressWarnings("deprecation")
	protected void addActivityItems(Intent baseIntent, List<PickItem> items) {
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> matches = packageManager.queryIntentActivities(baseIntent, 0);
		// Matches are ordered by their labels with DisplayNameComparator before being added after
		// any shortcut items.
		Collections.sort(matches,
				new ResolveInfo.DisplayNameComparator(packageManager));
		IconCache model = null;
		Set<String> categories = baseIntent.getCategories();
		// The icon cache is passed to PickItem only when baseIntent has CATEGORY_LAUNCHER;
		// otherwise null is passed.
		if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
			model = ((LauncherApplication)getApplicationContext()).getIconCache();
		}
		for (ResolveInfo resolve : matches) {
			PickItem item = new PickItem(this, packageManager, resolve, model);
			items.add(item);
		}
	}
}
