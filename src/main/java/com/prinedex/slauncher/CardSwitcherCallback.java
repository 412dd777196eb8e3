/*
 * Receives card switcher events for a swipe, a selection or a removal, each with the preview view
 * and its position.
 */
package com.prinedex.slauncher;

interface CardSwitcherCallback {
    void onCardSwiped(PagedViewCardSwitcher card, ScaledPreviewView preview, int position);
    void onCardSelected(PagedViewCardSwitcher card, ScaledPreviewView preview, int position);
    void onCardRemoved(PagedViewCardSwitcher card, ScaledPreviewView preview, int position);
}
