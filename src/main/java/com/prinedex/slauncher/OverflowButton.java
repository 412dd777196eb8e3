/*
 * Image button with the platform overflow style that ActionMenuPresenter creates and uses as the
 * fallback anchor for submenu popups. It is clickable, focusable, visible and enabled from
 * construction.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.SoundEffectConstants;
import android.widget.ImageButton;

import android.widget.ActionMenuView;

class OverflowButton extends ImageButton implements ActionMenuView.ActionMenuChildView {

    /** The presenter that shows the menu popup helper that is anchored to this view. */
    final ActionMenuPresenter owner;

    public OverflowButton(ActionMenuPresenter owner, Context context) {
        super(context, null, android.R.attr.actionOverflowButtonStyle);
        this.owner = owner;
        
        setClickable(true);
        setFocusable(true);
        setVisibility(VISIBLE);
        setEnabled(true);
    }

    @Override
	public boolean performClick() {
        // super.performClick returns false when no click listener ran, so the sound plays only
        // then; the method reports the click as handled either way.
        if (!super.performClick()) {
            playSoundEffect(SoundEffectConstants.CLICK);
            owner.isOverflowShowing();
        }
        
        return true;
    }

    public boolean needsDividerBefore() {
        return false;
    }

    public boolean needsDividerAfter() {
        return false;
    }
}
