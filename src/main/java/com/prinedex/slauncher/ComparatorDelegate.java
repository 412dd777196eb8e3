/*
 * Comparator that forwards every compare call unchanged to the comparator given at construction.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class ComparatorDelegate implements Comparator {
    final Comparator delegate;
    ComparatorDelegate(Comparator delegate) { this.delegate = delegate; }
    public int compare(final Object c1, final Object c2) { return this.delegate.compare(c1, c2); }
}
