/*
 * Shows a memory-usage percentage as digit images drawn over a task-killer shortcut icon, and
 * swaps that icon for a fill-level image chosen by the tens digit. On attach the view registers a
 * listener with the memory monitor from ServiceLocator and reads the current percentage. It
 * unregisters on detach and re-reads the last value when the window regains focus. applyItemInfo
 * loads the themed digit and percent images, setKillCount fills the four overlay slots from them,
 * and onDraw lays the slots out in a row centred on the icon area that the theme's gravity and
 * scale select. setKillCount copies from the digit array, so it needs applyItemInfo to have run
 * first.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.status.MemoryObserver;
import com.prinedex.slauncher.status.ServiceLocator;

public class TaskKillerBubbleTextView extends BubbleTextView {

	/**
	 * Themed digit images indexed by digit value 0-9; filled by applyItemInfo and empty until
	 * then.
	 */
	private Drawable[] digitDrawables = new Drawable[10];
    private Drawable percentDrawable;
	/**
	 * Slots drawn left to right as hundreds, tens, units and percent sign; a null slot is skipped
	 * and takes no width.
	 */
	private Drawable[] overlayDrawables = new Drawable[4];
	/**
	 * Set on attach; while it is null onDraw draws nothing beyond the base view.
	 */
	private ColorFilterProvider theme;
	/**
	 * Registered with the memory monitor only while the view is attached.
	 */
	private MemoryObserver themeListener = new ThemeChangeListener(this);

	public TaskKillerBubbleTextView(Context context) {
		super(context);
	}

	public TaskKillerBubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaskKillerBubbleTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
    protected void onAttachedToWindow() {
	    super.onAttachedToWindow();

        theme = ((LauncherApplication)getContext().getApplicationContext()).getColorFilterProvider();
        ServiceLocator.getInstance(getContext()).getMemoryMonitor().addObserver(themeListener);
        // Reads the current usage so the digits show a value right after attaching, without
        // waiting for a notification from the monitor.
        setKillCount(ServiceLocator.getInstance(getContext()).getMemoryMonitor().getUsagePercent(true));
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow, so the monitor stops notifying this
		// view once it leaves the window.
		ServiceLocator.getInstance(getContext()).getMemoryMonitor().removeObserver(themeListener);
	}

	/*
	 * Refreshes the displayed value when the window regains focus.
	 */
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		if (hasWindowFocus) {
			setKillCount(ServiceLocator.getInstance(getContext()).getMemoryMonitor().getLastUsagePercent());
		}
	}

	@Override
	public void applyItemInfo(ShortcutInfo info, IconCache iconCache,
			float scale) {
		super.applyItemInfo(info, iconCache, scale);

		// Read locally, so this method works even before onAttachedToWindow has set the theme
		// field.
		ColorFilterProvider theme = ((LauncherApplication) getContext()
				.getApplicationContext()).getColorFilterProvider();
		// The digit drawables 0-9 have consecutive resource ids.
		for (int i = 0; i < digitDrawables.length; i++) {
			// mutate() gives each image its own state, so bounds set here do not change other
			// users of the same resource.
			digitDrawables[i] = theme.getDrawableForResource(2130838157
					+ i).mutate();
			// Bounds at intrinsic size at (0,0) are what draw() paints into; onDraw then moves the
			// canvas by each intrinsic width.
			digitDrawables[i].setBounds(0, 0, digitDrawables[i]
                    .getIntrinsicWidth(), digitDrawables[i].getIntrinsicHeight());
		}

        // setKillCount always puts this in the last slot, and its height sets the vertical
        // centring in onDraw.
        percentDrawable = theme
                .getDrawableForResource(R.drawable.ic_task_killer_percent)
                .mutate();
        percentDrawable.setBounds(0, 0, percentDrawable.getIntrinsicWidth(),
                percentDrawable.getIntrinsicHeight());
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        final int paddingLeft = getCompoundPaddingLeft();
        final int paddingRight = getCompoundPaddingRight();

        // Adding the scroll offsets keeps the overlay fixed to the content when the view is
        // scrolled.
        final int scrollX = mScrollX;
        final int scrollY = mScrollY;
        final int right = mRight;
        final int left = mLeft;

        if (theme != null) {
            int gravity = theme.getIconGravity();
            float scale = theme.getIconScale();

            Drawable dr = percentDrawable;
            // Index 1 is the top compound drawable, the icon above the label.
            Drawable iconDr = getCompoundDrawables()[1];
            // The early return comes before canvas.save, so no restore is owed.
            if (dr == null || iconDr == null) {
                return;
            }

            // Centres the icon between the compound paddings; width 120, paddings 10 each and icon
            // 60 give dx = (120 - 20 - 60) / 2 = 20.
            int dx = (right - left - paddingRight - paddingLeft - iconDr.getIntrinsicWidth()) / 2;
            int dy = mPaddingTop;

            canvas.save();
            canvas.translate(paddingLeft + scrollX + dx, dy + scrollY);

            int w = iconDr.getIntrinsicWidth();
            int h = iconDr.getIntrinsicHeight();

            // The overlay box is the icon scaled by the theme, centred in the icon; icon 60 at
            // scale 0.5 gives new_w 30 and new_x 15.
            int new_w = (int) (iconDr.getIntrinsicWidth() * scale);
            int new_h = (int) (iconDr.getIntrinsicHeight() * scale);

            int new_x = (w - new_w) / 2;
            int new_y = (h - new_h) / 2;

            // Bits 0x100-0x800 restrict the indicator to one quarter of the icon.
            int offsetX;
            int offsetY;
            switch (gravity & 0xf00) {
                // Lower-right quarter: offsets are that quarter's left and top edges; with icon 60
                // and box 30, new_x = 15 + 15 = 30, centring the box in the quarter.
                case 0x100:
                    new_x += w / 4;
                    new_y += h / 4;
                    offsetX = w / 2;
                    offsetY = h / 2;
                    break;

                case 0x200:
                    new_x -= w / 4;
                    new_y += h / 4;
                    offsetY = h / 2;
                    // Halving w makes Gravity.RIGHT below align to the right edge of the left half
                    // rather than of the whole icon.
                    w /= 2;
                    offsetX = 0;
                    break;

                case 0x400:
                    new_x += w / 4;
                    new_y -= h / 4;
                    offsetX = w / 2;
                    h /= 2;
                    offsetY = 0;
                    break;

                case 0x800:
                    new_x -= w / 4;
                    new_y -= h / 4;
                    w /= 2;
                    h /= 2;
                    offsetY = 0;
                    offsetX = 0;
                    break;

                default:
                    offsetX = 0;
                    offsetY = 0;
                    break;
            }

            // LEFT snaps the box to the quarter's left edge, RIGHT to w - new_w; other values keep
            // the centred position.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    new_x = offsetX;
                    break;

                case Gravity.RIGHT:
                    new_x = w - new_w;
                    break;

                default:
                    break;
            }

            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    new_y = offsetY;
                    break;

                case Gravity.BOTTOM:
                    new_y = h - new_h;
                    break;

                default:
                    break;
            }

            // The overlay follows a BubbleIconDrawable's own scale, pivoting on the box centre, so
            // it grows and shrinks with the icon; other drawables use 1.
            final float scaleX =
                (iconDr instanceof BubbleIconDrawable ? ((BubbleIconDrawable)iconDr).getScale() : 1.0f);
            final float scaleY = scaleX;

            canvas.scale(scaleX, scaleY, new_x + new_w / 2, new_y + new_h / 2);

            // Starts at the box centre and moves left by half of each present slot's width, so the
            // row is centred; slots 10, 10 and 12 wide give centre - 5 - 5 - 6.
            int start_x = new_x + new_w / 2;
            int start_y = new_y + new_h / 2;
            for (Drawable d : overlayDrawables) {
                if (d != null) {
                    start_x -= d.getIntrinsicWidth() / 2;
                }
            }
            start_y -= percentDrawable.getIntrinsicHeight() / 2;

            canvas.translate(start_x, start_y);
            // Each slot draws at the current origin, then the origin moves right by its width.
            for (Drawable d : overlayDrawables) {
                if (d != null) {
                    d.draw(canvas);
                    canvas.translate(d.getIntrinsicWidth(), 0);
                }
            }

            // Undoes both translations and the scale, pairing with canvas.save.
            canvas.restore();
        }
	}

	/**
	 * Example: 47 gives slots null, 4, 7 and the fill icon for tens digit 4; 5 leaves the tens
	 * slot null so no leading zero is drawn.
	 */
	public void setKillCount(int count) {
		// With a null tag applyShortcutIcon returns at once, but the digits still update.
		final ShortcutInfo taskKillerInfo = (ShortcutInfo) getTag();
        int hundreds = count / 100;
        // A count of 100 or more draws the hundreds digit followed by two zero digits and uses the
        // fill_9 icon.
        if (hundreds > 0) {
            overlayDrawables[0] = digitDrawables[hundreds];
            overlayDrawables[1] = digitDrawables[0];
            overlayDrawables[2] = digitDrawables[0];
            applyShortcutIcon(
                getContext(),
                taskKillerInfo,
                R.drawable.ic_shortcut_task_killer_fill_9);
        } else {
            overlayDrawables[0] = null;

            count = count % 100;
            if (count / 10 > 0) {
                overlayDrawables[1] = digitDrawables[count / 10];
            } else {
                overlayDrawables[1] = null;
            }
            overlayDrawables[2] = digitDrawables[count % 10];

            // The fill level icons have consecutive resource ids, one per tens digit.
            applyShortcutIcon(
                getContext(),
                taskKillerInfo,
                count / 10 + 2130838093);
        }
        // Set in both branches so the percent sign always ends the row.
        overlayDrawables[3] = percentDrawable;

		// Redraws so onDraw uses the new slots.
		invalidate();
	}

	/**
	 * Rebuilds and stores the icon only when its resource differs from the one recorded, so counts
	 * 41 then 47, which map to the same id, cost no bitmap work or database write.
	 */
	private void applyShortcutIcon(Context context, ShortcutInfo info,
			int resId) {
        if (info == null) {
            return;
        }

        // Assumes the view's context is the Launcher activity.
        final Launcher activity = (Launcher) context;
        final LauncherApplication app =
            (LauncherApplication) context.getApplicationContext();
        final Intent.ShortcutIconResource sir =
            Intent.ShortcutIconResource.fromContext(context, resId);

        if (info.shortcutIconResource == null || !info.shortcutIconResource.resourceName.equals(sir.resourceName)) {
            final Resources r = context.getResources();
            // The cached resource image is made into an icon bitmap, then tinted by ColorConverter
            // with the theme and fullDisplayMode passed as 1 or 0.
            Bitmap fallback =
                AppsUtil.createIconBitmap(app.getIconCache().getIconFromResources(r, resId), context);
            final Bitmap icon = ColorConverter.createIconBitmap(
                fallback,
                context,
                app.getColorFilterProvider(),
                context.getPackageName(),
                info.fullDisplayMode ? 1 : 0);
            info.setIcon(icon);
            info.customIcon = false;
            // Recorded so the next call can compare against this resource.
            info.shortcutIconResource = sir;

            // Updates both the shortcut on screen and its stored row.
            activity.updateShortcutIcon(info, icon);
            LauncherModel.updateItemInDatabase(context, info);
        }
    }

}
