package com.prinedex.slauncher;

/**
 * Starts the views in a random order, one delay step apart.
 */
class ShuffleEntryAnimator extends BaseEntryAnimator {

    @Override
    public void prepareOrder(int size, int columns, int orderType) {
        buildShuffledOrder(size, columns, orderType);
    }
}
