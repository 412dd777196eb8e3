package com.prinedex.badge;

import android.content.ComponentName;
import android.os.IInterface;

import java.util.HashMap;

/**
 * What the launcher asks of the bound BadgeService (BadgeServiceStub.asInterface gives it).
 */
public interface IBadgeService extends IInterface {
    /** Count of every component that has one, as last broadcast by its app. */
    HashMap<ComponentName, Integer> getBadgeCounts();

    /** Count of one component, 0 when it has none. */
    int getBadgeCount(ComponentName component);

    /** Action the service broadcasts (to this package) after a count changed. */
    String getChangeAction();
}
