/*
 * Sorts by several keys: a list of comparators is paired with a BitSet, and bit i marks comparator
 * i as reversed. The chain can be built and edited until its first compare call. That call checks
 * the chain is non-empty and locks it, after which the add and set methods throw. wrap returns a
 * plain Comparator that forwards to any given comparator.
 */
package com.prinedex.slauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/* Compares with each comparator in turn; the first non-zero result decides. */
public class ComparatorChain implements Serializable, Comparator {

    private static final long serialVersionUID = -721644942746081630L;

    protected List comparators = null;
    /**
     * Bit i set means comparator i's non-zero result is negated; clear bits sort forward.
     */
    protected BitSet sortFlags = null;
    /**
     * Set by the first compare call and never reset afterwards.
     */
    protected boolean locked = false;

    public ComparatorChain(Comparator comparator, boolean reverse) {
        this.comparators = new ArrayList(1);
        this.comparators.add(comparator);
        this.sortFlags = new BitSet(1);
        if (reverse) {
            this.sortFlags.set(0);
        }
    }

    /**
     * Keeps the given list and BitSet themselves, so later changes the caller makes to them also
     * change this chain.
     */
    public ComparatorChain(List list, BitSet bits) {
        this.comparators = list;
        this.sortFlags = bits;
    }

    public ComparatorChain() {
        this(new ArrayList(), new BitSet());
    }

    public ComparatorChain(Comparator comparator) {
        this(comparator, false);
    }

    public ComparatorChain(List list) {
        // The new flags are all clear, so every comparator in the list sorts forward.
        this(list, new BitSet(list.size()));
    }

    public void addComparator(Comparator comparator) {
        this.addComparator(comparator, false);
    }

    public void addComparator(Comparator comparator, boolean reverse) {
        checkLocked();
        this.comparators.add(comparator);
        // The new comparator's index is size minus one; for example, the third one added uses bit
        // 2.
        if (reverse) this.sortFlags.set(this.comparators.size() - 1);
    }

    public void setComparator(int index, Comparator comparator) {
        this.setComparator(index, comparator, false);
    }

    public void setComparator(int index, Comparator comparator, boolean reverse) {
        checkLocked();

        // List.set only replaces an existing position and throws for an index outside the list.
        this.comparators.set(index, comparator);
        if (reverse) {
            this.sortFlags.set(index);
        } else {
            this.sortFlags.clear(index);
        }
    }

    public void setForwardSort(int index) {
        checkLocked();
        // The BitSet grows as needed, so any non-negative index can be flagged.
        this.sortFlags.clear(index);
    }

    public void setReverseSort(int index) {
        checkLocked();
        this.sortFlags.set(index);
    }

    public int size() {
        return comparators.size();
    }

    public boolean isLocked() {
        return this.locked;
    }

    private void checkLocked() {
        if (this.locked) {
            throw new UnsupportedOperationException("Comparator ordering cannot be changed after the first comparison is performed");
        }
    }

    private void checkChainIntegrity() {
        if (comparators.size() == 0) {
            throw new UnsupportedOperationException("ComparatorChains must contain at least one Comparator");
        }
    }

    public int compare(Object o1, Object o2) {
        // First call only: an empty chain throws here, otherwise the chain becomes locked.
        if (!this.locked) {
            checkChainIntegrity();
            this.locked = true;
        }

        // iterate over all comparators in the chain
        Iterator comparators = this.comparators.iterator();
        for (int comparatorIndex = 0; comparators.hasNext();) {

            Comparator comparator = (Comparator) comparators.next();
            int retval = comparator.compare(o1,o2);
            if (retval != 0) {
                // invert the order if it is a reverse sort
                if (this.sortFlags.get(comparatorIndex)) {
                    // Negating Integer.MIN_VALUE overflows back to MIN_VALUE, so it is mapped to
                    // MAX_VALUE to stay positive; an ordinary -5 simply becomes 5.
                    if(Integer.MIN_VALUE == retval) {
                        retval = Integer.MAX_VALUE;
                    } else {
                        retval *= -1;
                    }
                }

                return retval;
            }
            // Advanced only after a zero result, keeping the index aligned with the iterator
            // position.
            comparatorIndex++;
        }

        // if comparators are exhausted, return 0
        return 0;
    }

    /**
     * XORs the hashes of the same two fields that equals compares, so equal chains hash alike.
     */
    public int hashCode() {
        int hash = 0;
        if (null != this.comparators) {
            hash ^= this.comparators.hashCode();
        }
        if (null != this.sortFlags) {
            hash ^= this.sortFlags.hashCode();
        }
        return hash;
    }

    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (null == object) {
            return false;
        }
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // ComparatorChain.
        if (object.getClass().equals(this.getClass())) {
            ComparatorChain chain = (ComparatorChain) object;
            return (null == this.sortFlags ? null == chain.sortFlags : this.sortFlags.equals(chain.sortFlags)) && (null == this.comparators ? null == chain.comparators : this.comparators.equals(chain.comparators));
        } else {
            return false;
        }
    }

    public void clear() {
        this.comparators.clear();
        // Flags are reset as well, so comparators added later sort forward unless reversed.
        this.sortFlags = new BitSet(1);
	}

    public static Comparator wrap(Comparator _this) {
    	return new ComparatorDelegate(_this);
	}
}
