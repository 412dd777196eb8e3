package com.prinedex.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that copies its pressed state and visibility onto a foreground view, so both look and
 * hide as one.
 */
public class ThemeMakerWallpaperSetting$MakerImageView extends ImageView {
    private View forgroundView;

    public ThemeMakerWallpaperSetting$MakerImageView(Context context) {
        this(context, null);
    }

    public ThemeMakerWallpaperSetting$MakerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeMakerWallpaperSetting$MakerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Nothing is mirrored until setFg has been called.
        if (forgroundView != null) {
            forgroundView.setPressed(isPressed());
            forgroundView.invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (forgroundView != null) {
            forgroundView.setVisibility(visibility);
        }
    }

    void setFg(View foregroundView) {
        this.forgroundView = foregroundView;
    }

}
