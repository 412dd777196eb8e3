/*
 * Lists launcher favorites whose itemType is 100, sorted by title, and returns the tapped entry to
 * the host activity. A CursorLoader queries the favorites provider, and showCursor swaps the
 * result into a SimpleCursorAdapter. The adapter's view binder, this fragment, draws each row's
 * icon and title. A tap sets RESULT_OK with appIntent and appName extras, then finishes the
 * activity. The loader starts in onActivityCreated and restarts on every resume, so the list is
 * queried again each time.
 */
package com.prinedex.slauncher.usersettings;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.slauncher.Favorites;
import com.prinedex.slauncher.IconCache;
import com.prinedex.slauncher.LauncherApplication;

import java.net.URISyntaxException;

public class ChooseAppFragment extends ListFragment implements LoaderManager.LoaderCallbacks,
		SimpleCursorAdapter.ViewBinder {
	private final String TAG="ChooseAppFragment";
	
	/**
	 * The adapter pairs only the first two names with its two view ids; setViewValue ignores the
	 * column index and reads intent and title by name.
	 */
	static final String[] PROJECTION = 
        new String[] {
			"_id",
			"title",
			"intent",
			"hidden",
			"container"
	};

	private SimpleCursorAdapter adapter;
	
	/**
	 * The result is cast to Cursor and passed to showCursor.
	 */
	public void onLoadFinished(Loader loader, Object data) {
		showCursor(loader, (Cursor)data);
	}
	
	public ChooseAppFragment() {
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adapter = new SimpleCursorAdapter(getActivity(),
				R.layout.base_list_item_with_image_normal, null, PROJECTION,
				new int[] { R.id.base_list_item_with_image_normal_title,
						R.id.base_list_item_with_image_normal_image }, 0);
		adapter.setViewBinder(this);
		setListAdapter(adapter);
		// The list stays hidden until the first cursor reaches showCursor.
		setListShown(false);
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		getLoaderManager().initLoader(0, null, this);
	}
	
	public void onResume() {
		super.onResume();
		
		// Restarting discards the earlier query and runs it again, so changes made while paused
		// show up.
		getLoaderManager().restartLoader(0, null, this);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent(); 
		// For a cursor adapter, getItem returns the cursor moved to that row.
		Cursor resultApp = (Cursor) l.getAdapter().getItem(position);

		if (resultApp != null) {
			String label = resultApp.getString(resultApp.getColumnIndexOrThrow("title"));
			String intent = resultApp.getString(resultApp.getColumnIndexOrThrow("intent"));
					
			// The stored intent URI string is returned as is, without parsing.
			result.putExtra("appIntent", intent);
			result.putExtra("appName", label);
			
			getActivity().setResult(Activity.RESULT_OK, result);
		} else
			getActivity().setResult(Activity.RESULT_CANCELED, result);
		getActivity().finish();
        
	}

	public Loader onCreateLoader(int id, Bundle args) {
		// Selection keeps only rows with itemType 100, ordered by the title column.
		return new CursorLoader(getActivity(),
				Favorites.CONTENT_URI_NO_NOTIFY, PROJECTION,
				"(itemType=100)",
				null, "title");
	}

	public void showCursor(Loader l, Cursor c) {
		adapter.swapCursor(c);
		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	public void onLoaderReset(Loader loader) {
		// Drops the adapter's hold on the cursor before the loader releases it.
		adapter.swapCursor(null);
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Returning true for every view means the adapter's own binding never runs.
		if (view instanceof ImageView) {
			Activity activity = this.getActivity();
			int iconSize = (int) activity.getResources().getDimension(R.dimen.app_icon_size);
			
			IconCache iconCache = ((LauncherApplication) activity.getApplication()).getIconCache();
			Bitmap iconBitmap = null;

			// With the shared IconCache, the icon comes from the parsed intent; an unparsable URI
			// falls back to the cache's default bitmap.
			if (iconCache != null) {
				try {
					iconBitmap = iconCache.getIconForIntent(Intent.parseUri(cursor.getString(cursor.getColumnIndexOrThrow("intent")), 0));
				} catch (URISyntaxException e) {
					e.printStackTrace();
					
					iconBitmap = iconCache.getDefaultBitmap();
				}
			} else {
				// Without a shared cache, the intent is resolved through PackageManager and drawn
				// with a fresh IconCache. A bad URI, an unresolved activity or a null bitmap all
				// end in the default icon.
				Intent intent = null;
				try {
					intent = Intent.parseUri(cursor.getString(cursor.getColumnIndexOrThrow("intent")), 0);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				
				IconCache ic = new IconCache((LauncherApplication) activity.getApplication());
				ResolveInfo info = null;
				if (intent != null) {
					PackageManager pm = activity.getPackageManager();
					info = pm.resolveActivity(intent, 0);
				}
				if (info == null)
					iconBitmap = null;
				else
					iconBitmap = AppsUtil.createIconBitmap(ic.getIconForResolveInfo(info), activity);
				
				if (iconBitmap == null) {
					iconBitmap = AppsUtil.createIconBitmap(ic.getDefaultIcon(), activity);
				}
			}
			BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), iconBitmap);
			// Bounds pin the drawable to the app_icon_size dimension, in pixels.
			drawable.setBounds(0, 0, iconSize, iconSize);
			((ImageView) view).setImageDrawable(drawable);
		} else if (view instanceof TextView) {
			// Title is read by column name, whatever column index was passed in.
			String label = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			((TextView) view).setText(label);
		}

		return true;
	}
}
