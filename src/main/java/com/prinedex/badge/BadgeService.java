package com.prinedex.badge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

/**
 * Keeps the badge counts apps broadcast (BADGE_COUNT_UPDATE) while the launcher is bound to it.
 * The counts live in FilterBadgeInfo's preferences; after each update the service broadcasts
 * FilterBadgeInfo's change action to this package so the launcher redraws its icons.
 */
public class BadgeService extends Service implements IBadgeService {

    private BadgeInfo badgeInfo;

    private final BadgeServiceStub binder = new BadgeServiceStub(this);

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            badgeInfo.updateBadgeCount(intent);
            Intent changed = new Intent(badgeInfo.changeAction);
            changed.setPackage(getPackageName());
            sendBroadcast(changed);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        badgeInfo = new FilterBadgeInfo(this);
        registerReceiver(updateReceiver, badgeInfo.filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public HashMap<ComponentName, Integer> getBadgeCounts() {
        return badgeInfo.getBadgeCounts(this);
    }

    @Override
    public int getBadgeCount(ComponentName component) {
        Integer count = badgeInfo.getBadgeCounts(this).get(component);
        return count != null ? count : 0;
    }

    @Override
    public String getChangeAction() {
        return badgeInfo.changeAction;
    }
}
