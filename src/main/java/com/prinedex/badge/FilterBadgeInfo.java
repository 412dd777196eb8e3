/*
 * Keeps per-component badge counts that arrive in BADGE_COUNT_UPDATE intents in a private
 * SharedPreferences file and reads them all back as a map. The constructor stores the context and
 * calls setupFilters, which sets the inherited filter to the update action and sets the change
 * action name. updateBadgeCount writes a count under the flattened component name, and
 * getBadgeCounts turns every stored key back into a ComponentName. Both methods use the context
 * given at construction.
 */
package com.prinedex.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * BADGE_COUNT_UPDATE 브로드캐스트로 받은 배지 수를 SharedPreferences 에 보관한다.
 */
public class FilterBadgeInfo extends BadgeInfo {
    private final Context context;

    public FilterBadgeInfo(final Context context) {
        this.context = context;
        setupFilters();
    }
    
    public static final String ACTION_BADGE_COUNT_UPDATE
            = "android.intent.action.BADGE_COUNT_UPDATE";

    public static final String EXTRA_PACKAGE_NAME
            = "badge_count_package_name";

    public static final String EXTRA_CLASS_NAME
            = "badge_count_class_name";

    public static final String EXTRA_BADGE_COUNT
            = "badge_count";

    private static final String PREFS_NAME = "FilterBadgeInfo";

    @Override
    void setupFilters() {
        super.setupFilters();
        filter = new IntentFilter(ACTION_BADGE_COUNT_UPDATE);
        changeAction = "ATOMLAUNCHER_BADGE_COUNT_CHANGED";
    }

    @Override
    public void updateBadgeCount(final Intent intent) {
        if (intent == null) {
            return;
        }

        String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        String className = intent.getStringExtra(EXTRA_CLASS_NAME);
        // The package and class together form the storage key, so an intent missing either extra
        // is ignored and nothing is written.
        if (packageName == null || className == null) {
            return;
        }

        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final ComponentName componentName = new ComponentName(packageName, className);

        // A missing key reads as 0 and a missing count extra also reads as 0, so a zero count for
        // an unseen component writes nothing; with 3 stored and 5 received, 5 is written.
        int count = prefs.getInt(componentName.flattenToString(), 0);
        int newCount = intent.getIntExtra(EXTRA_BADGE_COUNT, 0);
        if (count != newCount) {
            prefs.edit().putInt(componentName.flattenToString(), newCount).commit();
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public HashMap<ComponentName, Integer>
    getBadgeCounts(final Context context) {
        HashMap<ComponentName, Integer> counts
             = new HashMap<ComponentName, Integer>();

        // Reads through the context kept at construction; the context parameter is not used.
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The raw cast reads every value as an Integer, which matches the putInt writes made by
        // updateBadgeCount.
        Map<String, Integer> all = (Map) prefs.getAll();
        
        if (all != null) {
            int size = all.size();
            
            for (Map.Entry<String, Integer> entry : all.entrySet()) {
                // Keys come from flattenToString, which puts a '/' between package and class, so
                // unflattenFromString can split them back into a component.
                counts.put(ComponentName.unflattenFromString(entry.getKey()),
                        entry.getValue());
            }
        }

        return counts;
    }
    
}
