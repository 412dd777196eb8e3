/*
 * Identifies a cached bitmap by a component and the kind of source it came from: an app, a
 * resolved activity or service, or a widget provider. Equality and hashing use only the component,
 * so the kind matters only through matchesKind.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;

public class CacheKey {

    private final CacheKeyType kind;
    private final ComponentName component;

    public CacheKey(AppInfo i) {
    	component = i.componentName;
    	kind = CacheKeyType.ApplicationInfoKey;
    }

    public CacheKey(ResolveInfo i) {
        // Uses the activity when present and the service otherwise; a ResolveInfo with neither
        // leaves info null, and the next line throws.
        ComponentInfo info = i.activityInfo != null ? i.activityInfo : i.serviceInfo;
    	component = new ComponentName(info.packageName, info.name);
        kind = CacheKeyType.ResolveInfoKey;
    }

    public CacheKey(AppWidgetProviderInfo i) {
    	component = i.provider;
    	kind = CacheKeyType.AppWidgetProviderInfoKey;
    }

    private ComponentName getComponent() {
        return component;
    }

    public boolean matchesKind(CacheKeyType otherKind) {
        return kind == otherKind;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheKey) {
            final CacheKey key = (CacheKey) o;
            return component.equals(key.component);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getComponent().hashCode();
    }
}
