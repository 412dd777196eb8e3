/*
 * A TextView that can, once enabled, check after layout whether its text wraps past the available
 * height, and if so turn newlines into spaces and force a single line. A text change resets that
 * check and requests a new layout. When drawing, if badges are on and the view sits in a Launcher
 * tagged with an AppInfo or ShortcutInfo, it draws the launcher's badge count for that item's
 * component over the top compound drawable.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

public class AbstractIconTextView extends TextView {
	/**
	 * True once the wrap check has run for the current text; onTextChanged clears it so new text
	 * is checked again.
	 */
	private boolean textAdjusted = false;
	/**
	 * Off by default; while false, neither onLayout nor onTextChanged does any text adjustment.
	 */
	private boolean adjustTextOnLayout = false;
	
	public AbstractIconTextView(Context context) {
		super(context);
		init();
	}
	
	public AbstractIconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractIconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		
	}
	
	public void setAdjustTextOnLayoutEnabled(boolean enabled) {
		adjustTextOnLayout = enabled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// textAdjusted is set only after setText below, so the onTextChanged that setText fires
		// still sees it false and does not request another layout.
		if (adjustTextOnLayout && !textAdjusted) {
			// We don't know the content is actually across more than one line until now
			// well, non-newline wrapping need to be counted as well.
			StaticLayout layout = new StaticLayout(getText(), getPaint(),
					getWidth() - getPaddingRight() - getPaddingLeft(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

			// Line index 1 is the second line; if its bottom lies below the content height (height
			// minus top and bottom compound padding), the second line would be clipped.
			if (layout.getLineCount() > 1 
					&& layout.getLineBottom(1) > getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom()) {
				// Remove newline and force single line.
				setText(getText().toString().replace("\n", " "));
				setSingleLine(true);
			}
			
			textAdjusted = true;
		}
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// requestLayout makes onLayout run again even if the size is unchanged, so the new text
		// gets its own one-time check.
		if (adjustTextOnLayout && textAdjusted) {
			textAdjusted = false;
			requestLayout();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the badge count centered over the top compound drawable.
		if (Launcher.badgeEnabled) {
			Context context = getContext();

			Object tag = getTag();
			if (context instanceof Launcher
					&& (tag instanceof AppInfo
							|| tag instanceof ShortcutInfo)) {
				Intent intent = null;
				if (tag instanceof AppInfo) {
					intent = ((AppInfo)tag).intent;
				} else if (tag instanceof ShortcutInfo) {
					intent = ((ShortcutInfo)tag).intent;
				}
				
				if (intent != null) {
					// The count is looked up by the intent's component; zero or less draws no
					// badge.
					int count = ((Launcher) context).getBadgeCounter().getCount(intent.getComponent());
					if (count > 0) {
						Drawable[] drawables = getCompoundDrawables();
						// Compound drawables come in left, top, right, bottom order, so index 1 is
						// the top icon.
						if (drawables[1] != null) {
							int centerX = getWidth() / 2;
							// Example: width 120, top padding 8, icon height 48 gives a badge
							// center of (60, 32), before scroll and the global badge offsets are
							// added.
							int offsetY = getPaddingTop() + drawables[1].getIntrinsicHeight() / 2;

							((Launcher) context).getBadgeDrawer().drawBadge(canvas, count,
									centerX + mScrollX + (int) Launcher.badgeOffsetX,
									offsetY + (int) Launcher.badgeOffsetY);
						}
					}
				}
			}
		}
	}
	
}
