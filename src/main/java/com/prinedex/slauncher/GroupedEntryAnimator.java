/*
 * Staggers entry animations so that each run of columns items starts together.
 */
package com.prinedex.slauncher;

class GroupedEntryAnimator extends BaseEntryAnimator {

    @Override
    public void prepareOrder(int size, int columns, int orderType) {
        buildGroupedOrder(size, columns, orderType);
    }
}
