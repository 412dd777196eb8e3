/*
 * Lists shortcut actions and hands the picked one back to the calling activity as its result. On
 * activity creation, buildShortcutList turns each ShortcutMenuEntry from CreateSnowActionBarDialog
 * into a ShortcutItem with its title and icon resolved, and setupAdapter puts these items in a
 * ShortcutAdapter. A click builds an intent from the item's action with a fixed category, sets it
 * as the RESULT_OK result and finishes the activity. The adapter must be set before any click,
 * because createShortcutIntent and getShortcutName read items from it by position.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AtomBarPickFragment extends ListFragment {

    private ShortcutAdapter shortcutAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupAdapter();
        // The list is shown only after the adapter holds the items.
        setListShown(true);
    }

    protected void setupAdapter() {
        ListView listView = this.getListView();
        shortcutAdapter = new ShortcutAdapter(getActivity(),
                buildShortcutList());
        listView.setAdapter(shortcutAdapter);
    }

    // pick category item 이 선택되었을 경우 해당 shortcut 인텐트를 생성하여
    // 결과로 넘겨줌.
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent shortcut = createShortcutIntent(position);
        String shortcutName = getShortcutName(position);
        
        Intent intent = getActivity().getIntent();
        // Stays -1 when there is no intent or no such extra, so the extra fields are added only
        // for request code 1234580.
        int requestCode = -1;
        if (intent != null) {
            requestCode = intent.getIntExtra("requestCode", -1);
        }
        if (requestCode == 1234580) {
            // toUri runs before the other extras are added, so the stored URI covers the action
            // and category but not appIntent, gestureValue or appName.
            shortcut.putExtra("appIntent", shortcut.toUri(0));
            shortcut.putExtra("gestureValue", 11);
            shortcut.putExtra("appName", shortcutName);
        }
        
        getActivity().setResult(Activity.RESULT_OK, shortcut);
        getActivity().finish(); // 선택완료후 액티비티 종료시킴.
    }

    protected Intent createShortcutIntent(int position) {
        // Positions follow the order in which buildShortcutList added the items.
        ShortcutItem si = (ShortcutItem) shortcutAdapter.getItem(position);
        Intent intent = new Intent(si.action);
        intent.addCategory("com.prinedex.slauncher.shortcut.category.SNOW");
        return intent;
    }

    protected String getShortcutName(int position) {
        ShortcutItem si = (ShortcutItem) shortcutAdapter.getItem(position);
        return (String) si.title;
    }

    List<ShortcutItem> buildShortcutList() {
        List<ShortcutItem> list = new ArrayList<ShortcutItem>();

        List<ShortcutMenuEntry> shortcutItems2 = new CreateSnowActionBarDialog().getShortcutItems();
        for (ShortcutMenuEntry item2 : shortcutItems2) {
            String intentUri = item2.action;
            // Resources are reached through getActivity, so this must run while the fragment is
            // attached, as it does from onActivityCreated.
            String title = getActivity().getResources().getString(item2.titleResId);
            Drawable drawable = getActivity().getResources().getDrawable(item2.iconResId);
            ShortcutItem item = new ShortcutItem(getActivity(), 
                    title, drawable, intentUri);
            list.add(item);
        }
        return list;
    }
}
