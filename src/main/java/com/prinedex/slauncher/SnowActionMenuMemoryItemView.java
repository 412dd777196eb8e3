/*
 * Shows memory usage on an action-menu item as up to three digit images, a percent sign and a
 * level icon. bindItem finds the child views, loads mutated digit and level drawables, shows the
 * last reading, and applies or clears the color filter. setMemoryValue relies on those views and
 * arrays already being filled. While the view is attached, memoryListener is registered with the
 * memory monitor. On regaining window focus, the view redraws the last reading.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.status.MemoryObserver;
import com.prinedex.slauncher.status.ServiceLocator;

public class SnowActionMenuMemoryItemView extends SnowActionMenuItemView {
    protected ImageView itemImage;
    protected ImageView memoryNum1;
    protected ImageView memoryNum2;
    protected ImageView memoryNum3;

    private ImageView memoryPercent;
    private Drawable percentDrawable;
    /**
     * The array index equals the digit shown.
     */
    private Drawable[] digitDrawables = new Drawable[10];
    /**
     * Chosen by the tens digit of the percentage; index 10 is used for values of 100 or more.
     */
    private Drawable[] memoryIcons = new Drawable[11];
    private MemoryObserver memoryListener = new MemoryUpdateListener(this);

    public SnowActionMenuMemoryItemView(Context context) {
        super(context);
    }

    public SnowActionMenuMemoryItemView(Context context, AttributeSet set) {
        super(context, set);
    }

    public SnowActionMenuMemoryItemView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void bindItem(MenuItemImpl menuItemData, int index) {
        super.bindItem(menuItemData, index);

        ColorFilterProvider tc = ((LauncherApplication) getContext().getApplicationContext()).getColorFilterProvider();

        itemImage = (ImageView) findViewById(R.id.snowactionbar_item_image);
        memoryNum1 = (ImageView) findViewById(R.id.snowactionbar_memory_num_1);
        memoryNum2 = (ImageView) findViewById(R.id.snowactionbar_memory_num_2);
        memoryNum3 = (ImageView) findViewById(R.id.snowactionbar_memory_num_3);

        memoryPercent = (ImageView) findViewById(R.id.snowactionbar_memory_percent);

        // digit images 0-9
        for (int idx = 0; idx < digitDrawables.length; idx++) {
            // Loads ten images from consecutive resource ids after a fixed base. mutate gives each
            // one a drawable state that is not shared with other drawables of the same resource.
            digitDrawables[idx] = tc.getDrawableForResource(2130838157 + idx).mutate();
        }
        // memory level icons
        for (int idx = 0; idx < memoryIcons.length; idx++) {
            // Loads eleven level icons in the same way, one for each tens digit 0 to 9 plus index
            // 10.
            memoryIcons[idx] = tc.getDrawableForResource(2130838127 + idx).mutate();
        }
        percentDrawable = tc.getDrawableForResource(R.drawable.ic_task_killer_percent).mutate();

        memoryPercent.setImageDrawable(percentDrawable);

        // Shows the last known reading right away, without waiting for the observer to report.
        setMemoryValue(ServiceLocator.getInstance(getContext()).getMemoryMonitor().getLastUsagePercent());

        if (menuItemData.isColorFilterEnabled()) {
            LauncherApplication app = (LauncherApplication) getContext().getApplicationContext();
            ColorFilter colorFilter = app.getColorFilterProvider().getColorFilter();
            memoryPercent.setColorFilter(colorFilter);
            itemImage.setColorFilter(colorFilter);
            memoryNum1.setColorFilter(colorFilter);
            memoryNum2.setColorFilter(colorFilter);
            memoryNum3.setColorFilter(colorFilter);
        } else {
            memoryPercent.setColorFilter(null);
            itemImage.setColorFilter(null);
            memoryNum1.setColorFilter(null);
            memoryNum2.setColorFilter(null);
            memoryNum3.setColorFilter(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed in onDetachedFromWindow, so updates reach this view only while it
        // is attached.
        ServiceLocator.getInstance(this.getContext()).getMemoryMonitor().addObserver(memoryListener);
        setMemoryValue(ServiceLocator.getInstance(this.getContext()).getMemoryMonitor().getUsagePercent(true));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceLocator.getInstance(this.getContext()).getMemoryMonitor().removeObserver(memoryListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            setMemoryValue(ServiceLocator.getInstance(this.getContext()).getMemoryMonitor().getLastUsagePercent());
    }

    final void setMemoryValue(int value) {
        // For value 100, dig100 is 1, so the digits read 1, 0, 0 and the icon at index 10 is used.
        int dig100 = value / 100;
        if (dig100 > 0) {
            memoryNum1.setImageDrawable(digitDrawables[dig100]);
            memoryNum2.setImageDrawable(digitDrawables[0]);
            memoryNum3.setImageDrawable(digitDrawables[0]);
            itemImage.setImageDrawable(memoryIcons[10]);
        } else {
            memoryNum1.setImageDrawable(null);
            // Below 100: 57 shows 5 then 7 with icon 5, while 7 hides the tens slot, shows 7 and
            // uses icon 0. The hundreds slot is always cleared in this branch.
            int dig = value % 100;
            int dig10 = dig / 10;
            if (dig10 > 0)
                memoryNum2.setImageDrawable(digitDrawables[dig / 10]);
            else
                memoryNum2.setImageDrawable(null);
            memoryNum3.setImageDrawable(digitDrawables[dig % 10]);
            itemImage.setImageDrawable(memoryIcons[dig / 10]);
        }
    }
}
