package com.prinedex.badge;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder BadgeService returns from onBind. The service runs in the launcher's process, so a
 * client gets the service itself back through asInterface and calls its IBadgeService methods.
 */
public class BadgeServiceStub extends Binder {
    static final String DESCRIPTOR = "com.prinedex.badge.IBadgeService";

    public BadgeServiceStub(BadgeService service) {
        attachInterface(service, DESCRIPTOR);
    }

    /**
     * The BadgeService behind binder, or null when binder is null or not a BadgeService binder.
     */
    public static BadgeService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (BadgeService) binder.queryLocalInterface(DESCRIPTOR);
    }
}
