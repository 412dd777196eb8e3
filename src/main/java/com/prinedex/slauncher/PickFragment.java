/*
 * Shows a list of choices and returns the picked one as the host activity's result. The list joins
 * shortcut entries, passed as parallel name and icon extras, with every activity that resolves
 * queryIntent. queryIntent comes from the EXTRA_INTENT extra, or else defaults to a MAIN/DEFAULT
 * query. onActivityCreated must set queryIntent before setupAdapter calls buildItems, since both
 * the activity query and each item's result intent are built from it.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class PickFragment extends ListFragment {
    /**
     * Filled in setupAdapter; getItemIntent and getItemLabel read items back from it by list
     * position.
     */
    protected PickAdapter adapter;
    /**
     * Used both to find activities and as the base that PickItem.buildIntent turns into each
     * item's result intent.
     */
    protected Intent queryIntent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();

        Parcelable targetParcelable = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A missing extra, or one that is not an Intent, falls back to a query for MAIN activities
        // in the DEFAULT category.
        if (targetParcelable instanceof Intent) {
            queryIntent = (Intent)targetParcelable;
        } else {
            queryIntent = new Intent(Intent.ACTION_MAIN, null);
            queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        if (intent.hasExtra(Intent.EXTRA_TITLE)) {
            getActivity().setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
        }

        setupAdapter();
        setListShown(true);
    }

    protected void setupAdapter() {
        ListView lv = getListView();
        adapter = new PickAdapter(getActivity(), buildItems());
        lv.setAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        Intent result = getItemIntent(position);
        String name = getItemLabel(position);
        Intent currentIntent = getActivity().getIntent();
        // A missing requestCode extra yields -1, so the extra fields below are added only when the
        // caller passed exactly this code.
        int requestCode = currentIntent != null ? currentIntent.getIntExtra("requestCode", -1) : -1;
        if (requestCode == 1234580) {
            // toUri runs before the gestureValue and appName extras are added, so the stored URI
            // holds neither of them.
            result.putExtra("appIntent", result.toUri(0));
            result.putExtra("gestureValue", 9);
            result.putExtra("appName", name);
        }
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    protected Intent getItemIntent(int item) {
        PickItem entry = (PickItem)adapter.getItem(item);
        return entry.buildIntent(queryIntent);
    }

    protected String getItemLabel(int item) {
        return (String) ((PickItem)adapter.getItem(item)).getLabel();
    }

    protected List<PickItem> buildItems() {
        PackageManager pm = getActivity().getPackageManager();

        List<PickItem> items = new ArrayList<PickItem>();

        Intent intent = getActivity().getIntent();

        //Handle shortcuts passed in the intent, if any
        ArrayList<String> shortcutNames = intent.getStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME);
        @SuppressWarnings("unchecked")
        ArrayList<Parcelable> shortcutIcons = intent.getParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // Shortcuts are used only when both lists are present and the same size; any mismatch
        // drops every shortcut and leaves only activity items.
        if (shortcutNames != null && shortcutIcons != null && shortcutNames.size() == shortcutIcons.size()) {
            for (int i = 0; i < shortcutNames.size(); i++) {
                String name = shortcutNames.get(i);
                Drawable icon = null;
                // If the icon's package cannot be found, the icon stays null and the shortcut is
                // still listed by name.
                try {
                    Intent.ShortcutIconResource siResource = (Intent.ShortcutIconResource)shortcutIcons.get(i);
                    Resources resources = pm.getResourcesForApplication(siResource.packageName);
                    int id = resources.getIdentifier(siResource.resourceName, null, null);
                    icon = resources.getDrawable(id);
                } catch (PackageManager.NameNotFoundException e) {
                    //ok
                }
                items.add(new PickItem(getActivity(), name, icon));
            }
        }

        if (queryIntent != null) {
            addActivityItems(queryIntent, items);
        }

        return items;
    }

    protected void addActivityItems(Intent i, List<PickItem> items) {
        PackageManager pm = getActivity().getPackageManager();

        List<ResolveInfo> list = pm.queryIntentActivities(i, 0);

        // Sorted by user-visible label, so the list appears alphabetical rather than in resolver
        // order.
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));

        Set<String> categories = i.getCategories();
        // The launcher icon cache is passed only when the query names CATEGORY_LAUNCHER; with the
        // default MAIN/DEFAULT query it is null.
        IconCache iconCache = (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) ? ((LauncherApplication)getActivity().getApplicationContext()).getIconCache() : null;

        for (int idx = 0, c = list.size(); idx < c; idx++) {
            ResolveInfo ri = list.get(idx);
            items.add(new PickItem(getActivity(), pm, ri, iconCache));
        }
    }
}
