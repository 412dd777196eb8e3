/*
 * Fills a multiple-choice list with every launcher activity and, for a folder opened from the
 * workspace, the shortcuts already stored in that folder. It then checks the rows that belong to
 * the folder and hands the chosen intent URIs back to FolderAppChooseActivity. onActivityCreated
 * sets the order: loadAppItems builds items, then syncCheckedItems tags, sorts and checks them
 * against the Favorites provider, then the adapter is refreshed. The shared items list is the
 * adapter's data, and list positions index into it, so checking has to follow sorting.
 * setChosenResult runs when the activity's Confirm button is pressed.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderAppChooseFragment extends ListFragment {
    private final String TAG = FolderAppChooseFragment.class.getSimpleName();
    /**
     * Backing list handed to the adapter; its order after syncCheckedItems is the on-screen order
     * and the index space used by setItemChecked.
     */
    ArrayList<FolderAppItem> items = new ArrayList<FolderAppItem>();
    private PackageManager packageManager;
    /**
     * Set to Integer.MAX_VALUE in onActivityCreated and read only by isLimitReached.
     */
    private int maxChecked;
    private String packageName;
    IconCache iconLoader;
    private DataSetObserver observer = new DataSetObserver() {
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        packageManager = getActivity().getPackageManager();
        iconLoader = ((LauncherApplication) getActivity().getApplication()).getIconCache();
        maxChecked = Integer.MAX_VALUE;

        packageName = getActivity().getPackageName();
        // Multiple choice makes the ListView keep a checked state per position, which
        // syncCheckedItems writes and setChosenResult reads.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        FolderAppChooseAdapter adapter = new FolderAppChooseAdapter(this, getActivity(), items);
        if (observer != null) {
            adapter.registerDataSetObserver(observer);
        }
        setListAdapter(adapter);
        adapter.notifyDataSetInvalidated();
        // Items must be loaded before syncing, because the sync matches provider rows against this
        // list and then sorts it.
        loadAppItems();
        /**
         * sync checked items
         */
        syncCheckedItems();
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
        // Once visible, the host's counter shows the adapter's checked count over its row count.
        super.onResume();
        
        ((FolderAppChooseActivity)getActivity()).showCount(((FolderAppChooseAdapter)getListAdapter()).getCheckedCount(), getListAdapter().getCount());
    }

    /**
     * Rebuilds items from scratch. It adds one row per launcher activity, keyed by its
     * ComponentName. Unless opened from all apps, it also adds one row per folder shortcut whose
     * component matches no such activity. Those shortcut rows have no component, are flagged as in
     * the folder and keep their stored intent URI, so they can be returned unchanged.
     */
    private void loadAppItems() {
        items.clear();
        Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(queryIntent, 0);

        // Exclude this package's own Launcher activity
        List<ResolveInfo> visibleApps = AppsUtil.removeMatchingResolveInfo(packageName,
                Launcher.class.getName(), apps);
        for (ResolveInfo resolveInfo : visibleApps) {
            FolderAppItem item = new FolderAppItem(this);
            item.label = resolveInfo.loadLabel(packageManager);
            item.resolveInfo = resolveInfo;
            item.component = new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);
            items.add(item);
        }

        FolderAppChooseActivity activity = (FolderAppChooseActivity) getActivity();
        int folderId = activity.getFolderId();
        boolean fromAllApps = activity.isFromAllApps();
        ArrayList<String> engineShortcutArr = new ArrayList<String>();
        /**
         * load shortcuts already in the folder
         */
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cur = null;
        // Rows with itemType 1 or 0 inside container folderId are the folder's current contents.
        if (!fromAllApps) {
            String[] proj = new String[] {
                    "title", "intent", "iconType",
                    "iconPackage", "iconResource", "icon", };
            String selection = "container=? and (itemType=? or itemType=?)";
            String[] selectionArgs = new String[] { String.valueOf(folderId),
                    String.valueOf(1),
                    String.valueOf(0) };
            cur = resolver.query(Favorites.CONTENT_URI, proj, selection, selectionArgs, null);
            while ((cur != null) && cur.moveToNext()) {
                String intentString = cur.getString(cur.getColumnIndexOrThrow("intent"));
                Intent intent;
                try {
                    intent = Intent.parseUri(intentString, 0);
                } catch (URISyntaxException e) {
                    continue; // bad intent. ignore
                }

                // A stored shortcut that names the same package and class as a launcher activity
                // added above is already represented by that activity's row, so it is not added
                // again.
                boolean skip = false;
                for (FolderAppItem item : items) {
                    if (intent == null)
                        continue;
                    ComponentName cn = intent.getComponent();
                    if (item.component != null && item.component.equals(cn)) {
                        skip = true;
                    }
                }
                if (intent != null && skip == true)
                    continue;
                // engineShortcutArr holds the intent strings already added, so two rows with
                // identical intent text yield one item.
                if (engineShortcutArr.contains(intentString))
                    continue;
                
                String title = cur.getString(cur.getColumnIndexOrThrow("title"));
                String iconPackage = cur.getString(cur
                        .getColumnIndexOrThrow("iconPackage"));
                String iconResource = cur.getString(cur
                        .getColumnIndexOrThrow("iconResource"));

                FolderAppItem item = new FolderAppItem(this);
                item.label = title;
                item.intentUri = intentString;
                item.inFolderFlag = 1;
                item.inFolder = true;
                items.add(item);
                engineShortcutArr.add(intentString);
                // The icon is first built from the stored icon package and resource name, combined
                // with the app-wide icon background and alpha. Any failure here, such as an
                // unknown package, is swallowed and leaves icon null for the fallback below.
                try {
                    Resources resources = pm.getResourcesForApplication(iconPackage);
                    if (resources != null) {
                        final int id = resources.getIdentifier(iconResource, null, null);
                        LauncherApplication app = (LauncherApplication) getActivity().getApplication();
                        final Bitmap bitmapBG = app.getColorFilterProvider().getAppIconBackground();
                        item.icon = AppsUtil.composeIconBitmap(iconLoader.getIconFromResources(resources, id),
                                getActivity(), bitmapBG, app.getColorFilterProvider().getIconAlpha());
                    }
                } catch (Exception e) {
                }

                int iconIndex = cur.getColumnIndexOrThrow("icon");
                // Fallback: the bitmap stored in the icon column is decoded and cropped to icon
                // size; if decoding throws, the item keeps no icon.
                if (item.icon == null) {
                    byte[] data = cur.getBlob(iconIndex);
                    try {
                        item.icon = AppsUtil.cropToIconSize(
                                BitmapFactory.decodeByteArray(data, 0, data.length), getActivity());
                    } catch (Exception e) {
                    }
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * sync checked items
     */
    public void syncCheckedItems() {
        // Marks folder members with inFolderFlag, sorts members ahead of the rest, then checks
        // their rows at the sorted positions. Finally it drops hidden all-apps entries that ended
        // up unchecked.
        FolderAppChooseActivity activity = (FolderAppChooseActivity) getActivity();
        int folderId = activity.getFolderId();
        boolean fromAllApps = activity.isFromAllApps();
        /**
         * determine the checked items using folder items
         */
        ArrayList<ComponentName> installCheckedComponents = new ArrayList<ComponentName>();
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cur = null;
        // In workspace mode, membership is decided by component: each folder row whose intent
        // yields a component is collected here.
        if (!fromAllApps) {
            String[] proj = new String[] { "intent", };
            String selection = "container=? and (itemType=? or itemType=?)";
            String[] selectionArgs = new String[] { String.valueOf(folderId),
                    String.valueOf(1),
                    String.valueOf(0) };
            cur = resolver.query(Favorites.CONTENT_URI, proj, selection, selectionArgs, null);
            while ((cur != null) && cur.moveToNext()) {
                String intentString = cur.getString(cur.getColumnIndexOrThrow("intent"));
                ComponentName component = LauncherModel.parseComponentName(intentString);
                if (component == null)
                    continue;
                installCheckedComponents.add(component);
            }
            if (cur != null)
                cur.close();
        }

        /**
         * determine the checked items using all apps
         */
        String[] proj = new String[] { "title", "intent", "container", };
        // Rows with itemType 100 are the all-apps entries. Each one that matches an item gives
        // that item its stored intent URI, which setChosenResult later returns. Launcher
        // activities with no such row keep a null intentUri and are never returned.
        String selection = "(itemType=100)";
        String[] selectionArgs = null;
        cur = resolver.query(Favorites.CONTENT_URI, proj, selection, selectionArgs, null);
        while ((cur != null) && cur.moveToNext()) {
            try {
                int container = cur.getInt(cur.getColumnIndexOrThrow("container"));
                String intentString = cur.getString(cur.getColumnIndexOrThrow("intent"));
                Intent intent;
                try {
                    intent = Intent.parseUri(intentString, 0);
                } catch (URISyntaxException e) {
                    continue; // bad intent. ignore
                }
                // A row whose component matches no item ends in the catch below and is skipped.
                FolderAppItem item = findItem(intent);
                if (intent != null) {
                    item.intentUri = intentString;
                } else {
                    items.remove(item);
                    continue;
                }
                // From all apps, membership means the row's container equals folderId; otherwise
                // it means the component was collected from the folder rows above.
                if (fromAllApps) {
                    if (container == folderId) {
                        item.inFolderFlag = 1;
                    } else {
                        continue;
                    }
                } else {
                    if (installCheckedComponents.contains(intent.getComponent())) {
                        item.inFolderFlag = 1;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        // Members (flag 1) sort ahead of non-members. With lhs 1 and rhs 0, rhsFlag - lhsFlag is
        // -1, so lhs comes first. Ties are ordered by lower-cased label.
        Collections.sort(items, new Comparator<FolderAppItem>() {
            @Override
            public int compare(FolderAppItem lhs, FolderAppItem rhs) {
                int lhsFlag = lhs.inFolderFlag;
                int rhsFlag = rhs.inFolderFlag;
                if (lhsFlag != rhsFlag) {
                    return rhsFlag - lhsFlag;
                } else {
                    return lhs.label.toString().toLowerCase()
                            .compareTo(rhs.label.toString().toLowerCase());
                }
            }
        });
        // Folder shortcut rows carry inFolder and are checked at their post-sort positions.
        for (FolderAppItem item : items) {
            if (item.inFolder) {
                getListView().setItemChecked(items.indexOf(item), true);
            }
        }
        // The all-apps cursor is rewound and walked again because positions are final only after
        // the sort; indexOfIntent maps each member's component to its new row.
        cur.moveToPosition(-1);
        while ((cur != null) && cur.moveToNext()) {
            try {
                int container = cur.getInt(cur.getColumnIndexOrThrow("container"));
                String intentString = cur.getString(cur.getColumnIndexOrThrow("intent"));
                Intent intent;
                try {
                    intent = Intent.parseUri(intentString, 0);
                } catch (URISyntaxException e) {
                    continue; // bad intent. ignore
                }
                if (fromAllApps) {
                    if (container == folderId) {
                        getListView().setItemChecked(indexOfIntent(intent), true);
                    } else {
                        continue;
                    }
                } else {
                    if (installCheckedComponents.contains(intent.getComponent())) {
                        getListView().setItemChecked(indexOfIntent(intent), true);
                    }
                }

            } catch (Exception e) {
                // do nothing
            }
        }
        if (cur != null) {
            cur.close();
        }
        
        /**
         * remove hidden all apps shortcuts that are not checked
         */
        proj = new String[] { "title", "intent" };
        // Hidden all-apps entries stay in the list only when checked, so a hidden app already in
        // the folder is still offered while other hidden apps are removed.
        selection = "hidden=? AND itemType=?";
        selectionArgs = new String[] { "1", "100" };
         cur = resolver.query(Favorites.CONTENT_URI, proj, selection, selectionArgs, null);
         while ((cur != null) && cur.moveToNext()) {
             try {
                 String intentString = cur.getString(cur.getColumnIndexOrThrow("intent"));
                 Intent intent;
                 try {
                     intent = Intent.parseUri(intentString, 0);
                 } catch (URISyntaxException e) {
                     continue;
                 }
                 FolderAppItem item = findItem(intent);
                 if (getListView().isItemChecked(indexOfIntent(intent)) == false) {
                     items.remove(item);
                 }
             } catch (Exception e) { // do nothing
             }
         }
         if (cur != null) {
             cur.close();
         }
    }

    /**
     * Linear search for the first item whose component equals the intent's. Folder shortcut items
     * have no component and are skipped; -1 means no match.
     */
    int indexOfIntent(Intent intent) {
        ComponentName cn = intent.getComponent();
        for (int i = 0; i < items.size(); i++) {
            FolderAppItem item = items.get(i);
            if (item.component == null)
                continue;
            if (cn.equals(item.component)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfIntent, but it returns the item itself, or null when none matches.
     */
    FolderAppItem findItem(Intent intent) {
        ComponentName cn = intent.getComponent();
        for (FolderAppItem item : items) {
            if (item.component == null)
                continue;
            if (cn.equals(item.component)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Refreshes the adapter so row views redraw from the ListView's updated checked state.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((FolderAppChooseAdapter) getListAdapter()).notifyDataSetChanged();
    }

    public boolean isLimitReached() {
        // Reports the limit as reached once the ListView's checked count is at or above
        // maxChecked.
        return (getListView().getCheckedItemCount() >= maxChecked) ? true : false;
    }

    /**
     * Result can be obtained from Intent of Activity on OK clicked.
     */
    void setChosenResult() {
        // The test is on row count, not checked count. With at least one row the result is
        // RESULT_OK, even if the list it carries is empty; only an empty adapter gives
        // RESULT_CANCELED.
        boolean isAnyChecked = getListAdapter().getCount() > 0;
        if (isAnyChecked) {
            // The activity's own launching intent is reused as the result data, so its original
            // extras travel back alongside the chosen list.
            Intent result = getActivity().getIntent();
            ArrayList<String> appList = new ArrayList<String>();
            for (int i = 0; i < getListAdapter().getCount(); i++) {
                FolderAppItem item = (FolderAppItem) getListAdapter().getItem(i);

                // Checked state is read at the item's index in items. Only entries that carry an
                // intent URI are collected.
                if (getListView().isItemChecked(items.indexOf(item))) {
                    if (item.intentUri == null) {
                        continue;
                    }
                    String appIntent = item.intentUri;
                    if (appIntent != null) {
                        appList.add(appIntent);
                    }
                }
            }
            result.putStringArrayListExtra("chosenAppIntents", appList);
            getActivity().setResult(Activity.RESULT_OK, result);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);

        }
    }
}
