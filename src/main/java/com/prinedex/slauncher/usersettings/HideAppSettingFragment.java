/*
 * Shows every launcher activity together with the apps that have hidden rows in the Favorites
 * provider, and lets the user check which ones to hide. onActivityCreated either restores entries
 * from the saved bundle or starts loader 0, and the loaded list reaches showEntries. showEntries
 * fills the adapter and records each row's hidden flag as the baseline in originalChecked. Clicks
 * record the new state in checkedChanges, and both arrays are keyed by adapter position, so they
 * only stay valid while the adapter order is unchanged. On every pause saveChanges writes the
 * positions that differ from the baseline and, if any were written, a reload broadcast is sent.
 */
package com.prinedex.slauncher.usersettings;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.LauncherModel;
import com.prinedex.slauncher.AppInfo;
import com.prinedex.slauncher.IconCache;
import com.prinedex.slauncher.Favorites;
import com.prinedex.slauncher.AppSorter;
import com.prinedex.slauncher.AppsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HideAppSettingFragment extends ListFragment implements LoaderManager.LoaderCallbacks {
    private final String logTag = "HideAppSettingFragment";
    private ContentResolver contentResolver;
    private PackageManager packageManager;
    private AppsListAdapter adapter;
    IconCache iconCache;
    Bitmap defaultIcon;
    LayoutInflater inflater;
    private String packageName;
    /**
     * Latest checked state per position from clicks since the last reset or save; a value here may
     * equal the baseline.
     */
    private SparseBooleanArray checkedChanges = new SparseBooleanArray();
    /**
     * Hidden flag per position as last loaded or saved; saveChanges compares against this to find
     * real changes.
     */
    private SparseBooleanArray originalChecked = new SparseBooleanArray();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(logTag, "onActivityCreated(" + (savedInstanceState == null ? "null" : "Bundle@" + Integer.toHexString(savedInstanceState.hashCode())) + ")");
        inflater = getActivity().getLayoutInflater();
        iconCache = ((LauncherApplication) getActivity().getApplication()).getIconCache();
        packageManager = getActivity().getPackageManager();
        contentResolver = getActivity().getContentResolver();
        packageName = getActivity().getPackageName();
        adapter = new AppsListAdapter(this, getActivity());
        // defaultIcon is built only when the application has no icon cache; otherwise it stays
        // null.
        if (iconCache == null) {
            // No icon cache: render the system default activity icon as fallback
            Drawable d = packageManager.getDefaultActivityIcon();
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // The bitmap uses the drawable's intrinsic size and the bounds match it, so the whole
            // icon is drawn once at native size.
            defaultIcon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(defaultIcon);
            d.setBounds(0, 0, w, h);
            d.draw(c);
        }
        setListAdapter(adapter);
        // The list stays hidden behind the progress view until showEntries has entries to display.
        setListShown(false);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        
        ArrayList<AppsEntry> entries = null;
        if (savedInstanceState != null) {
            entries = savedInstanceState.getParcelableArrayList("entries");
        }
        // A missing or empty restored list falls back to a fresh load through loader id 0.
        if (entries == null || entries.size() == 0) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            showEntries(entries);
        }
    }

    @Override
    public android.content.Loader onCreateLoader(int id, Bundle args) {
        return new AppsLoader(this, getActivity());
    }
    
    @Override
    public void onLoadFinished(android.content.Loader loader, Object data) {
        onDataLoaded(loader, (List) data);
    };
    
    public void onDataLoaded(android.content.Loader loader, List data) {
        showEntries(data);
    }
    
    private void showEntries(List data) {
        // Auto-notify is turned off so that clear and addAll don't each refresh the list; the
        // single notifyDataSetChanged below does it once.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
        
        // This must run after the adapter is filled, because setItemChecked positions refer to
        // adapter rows; it also drops any unsaved clicks.
        resetCheckState(data);
        
        // The fade-in animation is used only when the fragment is resumed; otherwise the list
        // appears immediately.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(android.content.Loader loader) {
        adapter.clear();
        // Resetting with an empty list empties both the baseline and the pending changes, so a
        // later pause has nothing to save.
        resetCheckState(new ArrayList<AppsEntry>());
    }

    private void resetCheckState(List data) {
        /**
         *  Clear all checked state.
         */
        originalChecked.clear();
        int i;
        for (i = 0; i < data.size(); i++) {
            getListView().setItemChecked(i, ((AppsEntry) data.get(i)).hidden);
            originalChecked.put(i, ((AppsEntry) data.get(i)).hidden);
        }
        checkedChanges.clear();
    }

    /*
     * This list includes active apps and hidden apps. Each item has
     * - check state
     * - apps icon
     * - apps label
     */
    protected List loadAppEntries() {
        // A MAIN intent with the LAUNCHER category matches every activity that can appear in a
        // launcher.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        long start = SystemClock.uptimeMillis();
        List<ResolveInfo> rawApps = packageManager.queryIntentActivities(mainIntent, 0);
        Log.d(logTag, "queryIntentActivities took " + (SystemClock.uptimeMillis() - start) + "ms");

        // Only the filtered list from AppsUtil, built from this package name and the Launcher
        // class name, becomes entries.
        List<ResolveInfo> apps = AppsUtil.removeMatchingResolveInfo(packageName, Launcher.class.getName(), rawApps);
        
        start = SystemClock.uptimeMillis();
        List<AppsEntry> entries = new ArrayList<AppsEntry>();
        for (ResolveInfo app : apps) {
            AppsEntry entry = new AppsEntry();
            entry.label = app.loadLabel(packageManager);
            entry.resolveInfo = app;
            entry.componentName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
            entries.add(entry);
        }
        Log.d(logTag, "loadLabel took " + (SystemClock.uptimeMillis() - start) + "ms");
        // Add hidden apps
        List<AppsEntry> hidden = loadHiddenEntries();
        List<AppsEntry> diff = new ArrayList<AppsEntry>();
        
        // Merges hidden rows into installed entries with a nested scan. For example, installed A,
        // B, C and hidden B, D: B is marked hidden, and D has no match, so it is appended with a
        // null resolveInfo, giving A, B, C, D before sorting.
        for (AppsEntry h : hidden) {
            boolean bEntry = false;
            for (AppsEntry e : entries) {
                // ComponentName.compareTo returns 0 only when both package and class names are
                // equal.
                if (e.componentName.compareTo(h.componentName) != 0) {
                    continue;
                } else {
                    // Mark if exist in both list
                    e.hidden = true;
                    bEntry = true;
                    break;
                }
            }
            if (!bEntry) {
                diff.add(h);
            }
        }
        entries.addAll(diff);

        java.util.Comparator sorter;
        // The comparator is picked by the default locale's language code and wrapped so that it
        // can compare AppsEntry objects.
        sorter = AppSorter.getComparator(Locale.getDefault().getLanguage());
        Collections.sort(entries, new AppsEntryComparator(this, sorter));

        return entries;
    }

    protected List loadHiddenEntries() {
        // Keyed by the stored intent string, so several rows with the same intent collapse into
        // the last one read. HashMap order is arbitrary, but loadAppEntries sorts the merged list
        // afterwards.
        HashMap<String, AppsEntry> results = new HashMap<String, AppsEntry>();
        Cursor c = null;
        int iTitle, iIntent;
        try {
            // Selects only rows matching the hidden and itemType arguments, ordered by _id.
            c = contentResolver.query(Favorites.CONTENT_URI, new String[] {
                    "_id", "title", "intent"
                },
                    "hidden=? AND itemType=?", new String[] {
                "1", "100"
            }, "_id");

            // getColumnIndexOrThrow raises IllegalArgumentException for a missing column; the
            // catch below logs it and an empty list is returned.
            iTitle = c.getColumnIndexOrThrow("title");
            iIntent = c.getColumnIndexOrThrow("intent");

            while (c.moveToNext()) {
                String intentDescription = c.getString(iIntent);
                ComponentName component = LauncherModel.parseComponentName(intentDescription);
                // Rows whose intent string doesn't parse to a component are skipped rather than
                // shown.
                if (component == null) {
                    continue;
                }
                AppsEntry e = new AppsEntry();
                e.hidden = true;
                e.componentName = component;
                e.label = c.getString(iTitle);
                e.resolveInfo = null;
                e.icon = null;
                results.put(intentDescription, e);
            }
        } catch (SQLiteException e) {
            // After a query or cursor error, the entries collected before the failure are still
            // returned.
            Log.e(logTag, "loadChecked() " + toString(), e);
        } catch (IllegalStateException e) {
            Log.e(logTag, "loadChecked() " + toString(), e);
        } catch (IllegalArgumentException e) {
            Log.e(logTag, "loadChecked() " + toString(), e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLiteException e) {
                    Log.e(logTag, "loadChecked() " + toString(), e);
                } catch (IllegalStateException e) {
                    Log.e(logTag, "loadChecked() " + toString(), e);
                } catch (IllegalArgumentException e) {
                    Log.e(logTag, "loadChecked() " + toString(), e);
                }
            }
        }
        return new ArrayList<AppsEntry>(results.values());
    }

    @Override
    public void onResume() {
        Log.d(logTag, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(logTag, "onPause() isFinishing():" + getActivity().isFinishing());
        super.onPause();
        // Changes are written on every pause, not just when finishing; the launcher reload is
        // broadcast only when at least one row changed.
        if (saveChanges() > 0) {
            sendReloadBroadcast();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(logTag, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        ArrayList<AppsEntry> entries = new ArrayList<AppsEntry>();
        for (int i = 0; i  < adapter.getCount(); i++) {
            AppsEntry entry = (AppsEntry) adapter.getItem(i);
            // The current state is the clicked value if there is one, else the baseline; for
            // example, a baseline of false clicked to true is saved as true. The flag is written
            // into the adapter's own entry objects.
            entry.hidden = checkedChanges.get(i, originalChecked.get(i));
            entries.add(entry);
        }
        // Entries carry their current checked value; on restore they are shown without
        // a new query.
        outState.putParcelableArrayList("entries", entries);
    }

    private void sendReloadBroadcast() {
        Intent intent = new Intent("com.prinedex.slauncher.intent.action.RELOAD_LAUNCHER");
        getActivity().sendBroadcast(intent);
    }

    /***
     * Save check state changes into db 
     *  
     */
    private int saveChanges() {
        // Only positions that were clicked are examined, and a position toggled back to its
        // baseline (checked, then unchecked) produces no change.
        int size = checkedChanges.size();
        HashMap<String, Boolean> changes = new HashMap<String, Boolean>();
        for (int i = 0; i < size; i++) {
            int k = checkedChanges.keyAt(i);
            boolean v = checkedChanges.get(k);
            if (originalChecked.get(k) != v) {
                if (adapter.getCount() > k) {
                    // skip positions beyond the current list
                    Intent intent = AppInfo.makeLaunchIntent(((AppsEntry) adapter.getItem(k)).componentName,
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Changes are keyed by the URI of the launch intent built from the component
                    // with these flags, so two positions that give the same URI count once.
                    changes.put(intent.toUri(0), v);
                }
            }
            // The baseline is advanced for every examined position, so the next save compares
            // against what was just written.
            originalChecked.put(k, v);
        }
        checkedChanges.clear();
        if (changes.size() != 0) {
            long start = SystemClock.uptimeMillis(); 
            // Save check state
            LauncherModel.saveAllAppsHiddenData(getActivity(), changes, true);
            Log.d(logTag, "saveAllAppsHiddenData() took " + (SystemClock.uptimeMillis() - start) + " ms");
            // The return value counts distinct intent URIs written, and onPause uses it to decide
            // on the broadcast.
            return changes.size();
        } else {
            Log.d(logTag, "nothing to save");
        }
        return 0;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // In multiple-choice mode ListView toggles the item before calling this method, so
        // isItemChecked already returns the new state.
        boolean checked = l.isItemChecked(position);
        Log.d(logTag, "Item clicked: " + position + ", checked:" + checked);
        getListView().setItemChecked(position, checked);
        checkedChanges.put(position, checked);
        // The row's CheckedTextView is updated directly so that the visible checkmark matches the
        // recorded state at once.
        CheckedTextView text = (CheckedTextView) v.findViewById(R.id.base_list_item_with_image_multiple_title);
        text.setChecked(checked);
    }

}
