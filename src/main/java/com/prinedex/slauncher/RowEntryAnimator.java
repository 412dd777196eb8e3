package com.prinedex.slauncher;

/**
 * Staggers entry animations so that items sharing a column start together.
 */
class RowEntryAnimator extends BaseEntryAnimator {

    @Override
    public void prepareOrder(int size, int columns, int orderType) {
        buildRowOrder(size, columns, orderType);
    }
}
