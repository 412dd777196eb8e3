/*
 * Kinds of source a CacheKey is built from, compared by matchesKind.
 */
package com.prinedex.slauncher;

public enum CacheKeyType {
    ApplicationInfoKey,
    AppWidgetProviderInfoKey,
    ResolveInfoKey
}
