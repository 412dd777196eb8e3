/*
 * Enumeration over an SSkinArchive's entries that wraps an iterator and calls the archive's
 * ensureOpen before each hasMoreElements and each step to the next entry, so every step goes
 * through that check first.
 */
package com.prinedex.theme.sskin;

import java.util.Enumeration;
import java.util.Iterator;

class ItemEnumeration implements Enumeration {
    final Iterator iterator;
    final SSkinArchive owner;

    ItemEnumeration(SSkinArchive sSkinArchive, Iterator it) {
        this.owner = sSkinArchive;
        this.iterator = it;
    }

    @Override // java.util.Enumeration
    public Object nextElement() {
        return nextItem();
    }

    @Override // java.util.Enumeration
    public boolean hasMoreElements() {
        this.owner.ensureOpen();
        return this.iterator.hasNext();
    }

    public SSkinEntry nextItem() {
        this.owner.ensureOpen();
        return (SSkinEntry) this.iterator.next();
    }
}
