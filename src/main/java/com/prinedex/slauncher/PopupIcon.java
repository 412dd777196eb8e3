package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * One entry of the add-to-home popup (R.layout.addtohome): an icon (R.id.icon) over its label
 * (R.id.text). The theme's colour filter tints the icon's background plate, and the icon itself
 * too while the icon point colour is enabled (the default).
 */
public class PopupIcon extends LinearLayout {
    private ImageView iconView;
    private TextView textView;
    private ColorFilter colorFilter;
    private boolean iconPointColorEnabled = true;

    public PopupIcon(Context context) {
        super(context);
    }

    public PopupIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        textView = (TextView) findViewById(R.id.text);
    }

    void setViews(ImageView icon, TextView text) {
        iconView = icon;
        textView = text;
        applyColorFilter();
    }

    void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
        applyColorFilter();
    }

    void setIconPointColorEnabled(boolean enabled) {
        iconPointColorEnabled = enabled;
        applyColorFilter();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The drawables are set after the filter (AddItemDialog.setupIcon), so it is applied again
        // before the first draw.
        applyColorFilter();
    }

    private void applyColorFilter() {
        if (iconView == null) {
            return;
        }
        Drawable background = iconView.getBackground();
        if (background != null && background.getColorFilter() != colorFilter) {
            background.setColorFilter(colorFilter);
        }
        Drawable icon = iconView.getDrawable();
        ColorFilter iconFilter = iconPointColorEnabled ? colorFilter : null;
        if (icon != null && icon.getColorFilter() != iconFilter) {
            icon.setColorFilter(iconFilter);
        }
    }
}
