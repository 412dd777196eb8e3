/*
 * A bubble text view that can be checked and shows a different icon while checked. When the
 * ShortcutInfo has a checked icon, bindItem builds a StateListDrawable that picks the checked icon
 * for state_checked and the normal icon otherwise. setChecked stores the flag and calls
 * refreshDrawableState, and onCreateDrawableState then adds state_checked so the drawable
 * switches. A click toggles the state, and refreshSolution forwards to a SolutionUpdateListener
 * when one is set.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckedBubbleTextView extends BubbleTextView implements
		Checkable, BubbleStyleable {
	private boolean checked;
	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};
	
	private SolutionUpdateListener updateSolution;

	public CheckedBubbleTextView(Context context) {
		super(context);
	}

	public CheckedBubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedBubbleTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void bindItem(ShortcutInfo info, IconCache iconCache, float iconSize) {
		Bitmap icon = info.loadIcon(iconCache);
		Bitmap checkedIcon = info.getCheckedIcon();

		Drawable bubbleIcon;
		
		if (checkedIcon != null) {
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(CHECKED_STATE_SET, new BubbleIconDrawable(checkedIcon, iconSize));
			// StateListDrawable uses the first state set that matches, and the empty set matches
			// every state, so it must be added after the checked state.
			listDrawable.addState(new int[] {}, new BubbleIconDrawable(icon, iconSize));
			bubbleIcon = listDrawable;
		} else {
			bubbleIcon = new BubbleIconDrawable(icon, iconSize);
		}

		setCompoundDrawablesWithIntrinsicBounds(null, bubbleIcon, null, null);
		setText(info.title);
		setTag(info);
	}

	public void setChecked(boolean checked) {
		// An unchanged value returns early without refreshing the drawable state.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// The extra slot holds state_checked; without it mergeDrawableStates would have no room
		// for it in the returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public boolean performClick() {
		toggle();
		// The state is toggled before the base click handling, so click listeners see the new
		// checked value.
		return super.performClick();
	}

    @Override
    public void setUpdateSolution(SolutionUpdateListener updateSolution) {
        this.updateSolution = updateSolution;
    }

    @Override
    public void refreshSolution() {
        // With no listener set, this does nothing.
        if (updateSolution != null) {
            updateSolution.update();
        }
    }

}
