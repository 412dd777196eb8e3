/*
 * Configuration screen for the quick-setting widget that lets the user pick up to MAX_SELECTED
 * items. The selection is a bit mask in flags: list row p stands for flagValues[p], and the
 * adapter, the click listener and the counter all read or change that one field. Each change
 * redraws the list, the count text and the widget. Done saves the mask and broadcasts an update,
 * while Cancel finishes without saving. A second QuickSetting, created in code, listens for system
 * changes while the screen lives and triggers the same redraw.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.ThemeResolver;
import com.prinedex.slauncher.status.ServiceLocator;

/**
 * 퀵세팅 위젯 환경설정 화면
 */
public class QuickSettingActivity
        extends LauncherHomeWidgetConfigureActivity {
    private static final String TAG = "QuickSettingActivity";

    // 지정된 플래그
    public static final String KEY_FLAGS = "ei";

    // 최대 선택 가능 개수
    private static final int MAX_SELECTED = 6;

    private String themeKey;
    private String styleType;
    private ListView listView;

    ItemAdapter<String> adapter;

    private TextView countText;

    /**
     * Bit value of each list row in order; rows index this array directly, so the entries array
     * must not have more rows than it.
     */
    int[] flagValues = {
        1, 2, 4, 8, 16, 32, 64, 128, 32768
    };

    /**
     * 초기값
     */
    int initialFlags = 32799;

    /**
     * Current selection; onCreate replaces it with the saved or stored value before any view reads
     * it.
     */
    int flags = initialFlags;
    QuickSetting quickSetting;
    QuickSetting quickSettingPreview;
    
    int x = 0;
    int y = 0;

    /**
     * 내부 상태 관찰자
     */
    private SettingUpdateListener statusListener = new StatusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.widget_configure_quicksetting);

        // 이전의 설정 정보를 가져온다.

        // Define rotation status:
        // 1. Restore from Bundle
        // 2. Otherwise, load from Preference

        flags = (savedInstanceState != null) ?
                savedInstanceState.getInt("flag", 0) : 0;

        // A bundle value of 0 is read as nothing saved, so the stored preference, or initialFlags
        // when none is stored, is used instead; a selection made on this screen keeps at least one
        // item.
        if (flags == 0) {
            SharedPreferences prefs = getOwnPrefs();
            flags = prefs.getInt(KEY_FLAGS, initialFlags);
        }
        // initialFlags then holds the selection the screen opened with.
        initialFlags = flags;
        styleType = getOwnPrefs().getString("st", null);
        themeKey = ThemeResolver.getThemeId(this,
                    57, widgetPackage);

        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The locator runs only while the screen is in the foreground: it is started here and
        // stopped in onPause.
        ServiceLocator locator = ServiceLocator.getInstance(this);
        locator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        ServiceLocator locator = ServiceLocator.getInstance(this);
        locator.stop();
    }

    @Override
    protected void onDestroy() {
        // The preview's receivers are released before the activity is destroyed, matching the
        // registration in attachListeners.
        detachListeners();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The unsaved selection survives recreation, e.g. on rotation, and onCreate reads it back.
        outState.putInt("flag", flags);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * 화면 구성
     */
    private void initViews() {
        // list-view
        countText = (TextView)findViewById(R.id.text1);
        listView = (ListView)findViewById(R.id.list);

        adapter = new ItemAdapter<String>(this, this,
                R.layout.base_list_item_with_image_multiple, R.id.base_list_item_with_image_multiple_title,
                    getResources().getStringArray(R.array.quicksetting_entries));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        // 버튼
        updateCountText();
        Button button = (Button)findViewById(R.id.left_button);
        button.setOnClickListener(new LeftButtonListener(this));
        button = (Button)findViewById(R.id.right_button);
        button.setOnClickListener(new RightButtonListener(this));

        // 퀵세팅
        quickSetting = (QuickSetting)findViewById(R.id.quicksetting);
        reloadQuickSetting();

        // 기본 레이아웃은 preview 역할에 지나지 않는다.
        quickSettingPreview = new QuickSetting(this);
        // The preview takes flags -1, and it gets the style type1 only when a theme id was found.
        quickSettingPreview.setTheme(widgetPackage,
                themeKey != null ? "type1" : null,
                -1,
                true,
                true);

        attachListeners();
    }

    private void attachListeners() {
        // preview 상태 모니터링: the preview's toggles follow the system through its own
        // receivers and report each change to statusListener.
        if (quickSettingPreview != null) {
            quickSettingPreview.registerReceivers();
            quickSettingPreview.setOnSettingUpdateListener(statusListener);
        }
    }

    final void detachListeners() {
        // preview 상태 해제
        if (quickSettingPreview != null) {
            quickSettingPreview.setOnSettingUpdateListener(null);

            quickSettingPreview.unregisterReceivers();
        }
    }

    /**
     * 설정을 저장한다.
     */
    final void saveFlags() {
        SharedPreferences.Editor editor = getOwnPrefs().edit();
        editor.putInt(KEY_FLAGS, flags);
        editor.commit();
    }

    /**
     * 위젯을 재로드 한다.
     */
    final void reloadQuickSetting() {
        // The visible widget is redrawn from the current flags with the stored style.
        quickSetting.setTheme(widgetPackage,
                styleType,
                flags,
                false,
                true);
    }

    /**
     * 해당 플래그가 selected 인지 확인한다.
     */
    final boolean isFlagSet(int flag) {
        return (flags & flag) != 0 ? true : false;
    }

    /**
     * 해당 플래그를 set/unset 한다.
     */
    final void toggleFlag(int flag) {
        // E.g. with flags 5, toggling 4 gives 1 and toggling 2 gives 7.
        if (isFlagSet(flag)) {
            // remove
            flags = flags & ~flag;
        } else {
            // add
            flags = flags | flag;
        }
    }
    
    /**
     * 현재 플래그중 Selected 된 플래그 갯수를 센다.
     */
    final int countSelected() {
        int count = 0;
        int thisFlag = flags;
        int bit;
        // Counts set bits by shifting right one bit at a time; e.g. 32773 (32768 + 4 + 1) counts
        // 3.
        while (thisFlag != 0) {
            bit = thisFlag & 1;
            count += bit;
            thisFlag = thisFlag >> 1;
        }

        return count;
    }

    /**
     * 텍스트를 변경한다.
     */
    final void updateCountText() {
        // Shown as selected/maximum, e.g. "3/6".
        countText.setText(String.format("%d/%d",
                countSelected(), MAX_SELECTED));
    }

    /**
     * The item list: each row is checked while its flag is set, and once MAX_SELECTED items are
     * set only the set ones stay enabled.
     */
    static class ItemAdapter<T> extends ArrayAdapter<T> {
        final QuickSettingActivity activity;

        ItemAdapter(QuickSettingActivity activity, Context context, int resource,
                int textViewResourceId, T[] objects) {
            super(context, resource, textViewResourceId, objects);
            this.activity = activity;
        }

        @Override
        public boolean isEnabled(int position) {
            // Once six items are set, only the set rows stay enabled, so one can still be cleared
            // but a seventh cannot be added.
            return activity.countSelected() < MAX_SELECTED
                    || activity.isFlagSet(activity.flagValues[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View row = super.getView(position, convertView, parent);
            final CheckedTextView text = (CheckedTextView) row.findViewById(
                    R.id.base_list_item_with_image_multiple_title);
            // The check and enabled states are reapplied on every getView because recycled rows
            // keep the previous row's state.
            text.setChecked(activity.isFlagSet(activity.flagValues[position]));
            text.setEnabled(isEnabled(position));
            return row;
        }
    }

    /**
     * A tap on a row sets or clears its item; the last set item cannot be cleared.
     */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        final QuickSettingActivity activity;

        ItemClickListener(QuickSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final int flag = activity.flagValues[position];
            // The last set item cannot be cleared; a toast explains this and nothing changes.
            if (activity.isFlagSet(flag) && activity.countSelected() <= 1) {
                Toast.makeText(activity, R.string.quicksetting_item_more_one, Toast.LENGTH_SHORT).show();
                return;
            }
            // A seventh item is refused without a message, matching the disabled rows.
            if (!activity.isFlagSet(flag) && activity.countSelected() >= MAX_SELECTED) {
                return;
            }
            // The mask changes first, then the counter, the rows and the widget are redrawn, all
            // reading the new flags.
            activity.toggleFlag(flag);
            activity.updateCountText();
            activity.adapter.notifyDataSetChanged();
            activity.reloadQuickSetting();
        }
    }

    /**
     * Cancel: leaves the saved items as they were.
     */
    static class LeftButtonListener implements View.OnClickListener {
        final QuickSettingActivity activity;

        LeftButtonListener(QuickSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only finishes; the preferences still hold the mask from before this screen.
            activity.finishWithResult(RESULT_CANCELED);
        }
    }

    /**
     * Done: saves the items and tells the widget to reload.
     */
    static class RightButtonListener implements View.OnClickListener {
        final QuickSettingActivity activity;

        RightButtonListener(QuickSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The mask is committed before the broadcast, so the widget reads the new value when
            // it updates.
            activity.saveFlags();
            final Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            intent.putExtra("homeWidgetId", activity.widgetId);
            activity.sendBroadcast(intent);
            activity.finishWithResult(RESULT_OK);
        }
    }

    /**
     * A toggle of the preview changed: the list and the widget preview are redrawn.
     */
    static class StatusListener implements SettingUpdateListener {
        final QuickSettingActivity activity;

        StatusListener(QuickSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSettingUpdated() {
            // The rows and the visible widget are redrawn from the current flags.
            activity.adapter.notifyDataSetChanged();
            activity.reloadQuickSetting();
        }
    }
}
