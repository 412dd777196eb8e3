/*
 * Base for entry animators that stagger items: a subclass's prepareOrder fills order with one
 * delay multiplier per item, and startEntryAnimation shrinks each view to zero and schedules its
 * growth.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

abstract class BaseEntryAnimator extends EntryAnimator {

    private Random random = new Random();
    /**
     * Empty until a build method runs, so prepareOrder must come before startEntryAnimation.
     */
    private ArrayList<Integer> order = new ArrayList<Integer>();

    Interpolator interpolator = new OvershootInterpolator();

    protected void buildShuffledOrder(int size, int columns, int orderType) {
        order = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            order.add(i);
        }
        // Each item gets a distinct multiplier from 0 to size-1.
        Collections.shuffle(order, random);
    }

    protected void buildGroupedOrder(int size, int columns, int orderType) {
        order = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            // With columns 3 and size 6 this gives [0,0,0,3,3,3]; columns must be nonzero.
            int group = i / columns;
            order.add(group * columns);
        }
    }

    protected void buildRowOrder(int size, int columns, int orderType) {
        order = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            // With columns 3 and size 6 this gives [0,3,6,0,3,6].
            int row = i % columns;
            order.add(row * columns);
        }
    }

    @Override
    public int startEntryAnimation(View view, int index, int duration) {
        final int delay = duration / 10;
        final int startScale = 0;
        // Duration 300 gives a delay of 30; multiplier 3 starts at 90 ms, and the method returns
        // 390.
        final int startDelay = order.get(index) * delay;
        view.setScaleX(startScale);
        view.setScaleY(startScale);

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new EntryLayoutListener(this, view, startDelay, duration));

        return startDelay + duration;
    }
}
