/*
 * bindItem puts a BubbleIconDrawable above the title and stores the shortcut as the tag. A press
 * or focus builds the glow bitmap once and hands this view to the CellLayout two levels up. Losing
 * both clears the glow and unregisters the view there. onDraw paints the rounded backing before
 * the normal text drawing, so the label sits on top of it. init turns the dp constants into pixels
 * and must run before any drawing.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * The icon-and-label view of a shortcut on the home screen. The item it shows is its tag. While
 * pressed or focused it makes a glow picture of itself, which the CellLayout it sits in draws
 * beneath it; with the bubble enabled the label is drawn on a rounded backing.
 */
public class BubbleTextView extends AbstractIconTextView {
    /**
     * These are in dp; init multiplies them by the density, so at density 2 the radius is 8 px and
     * the paddings 16 and 6 px.
     */
    static final float CORNER_RADIUS = 4.0f;
    static final float PADDING_H = 8.0f;
    static final float PADDING_V = 3.0f;
    /**
     * Colour of the pressed glow when the theme gives none.
     */
    private static final int DEFAULT_GLOW_COLOR = 0xff33b5e5;

    private final RectF rect = new RectF();
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean bubbleEnabled = false;
    private float cornerRadius;
    private float paddingH;
    private float paddingV;

    /**
     * Built lazily when pressed or focused and dropped on release; it stays null while the view
     * has no size.
     */
    private Bitmap pressedOrFocusedBackground;
    private int pressedOrFocusedPadding;
    /**
     * Marks that the CellLayout was told about a press, so release unregisters the view even if no
     * glow bitmap was made.
     */
    private boolean didInvalidateForPressedState;

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        cornerRadius = CORNER_RADIUS * scale;
        paddingH = PADDING_H * scale;
        paddingV = PADDING_V * scale;
        // The glow margin is 2 dp truncated to whole pixels; density 1.5 gives 3.
        pressedOrFocusedPadding = (int) (2 * scale);
        bubblePaint.setColor(0x99000000);
    }

    /**
     * Shows the shortcut: its icon at iconSize pixels above its title. The info becomes the tag.
     */
    public void bindItem(ShortcutInfo info, IconCache iconCache, float iconSize) {
        Bitmap icon = info.loadIcon(iconCache);
        setCompoundDrawablesWithIntrinsicBounds(null, new BubbleIconDrawable(icon, iconSize), null, null);
        setText(info.title);
        setTag(info);
    }

    public void applyItemInfo(ShortcutInfo info, IconCache iconCache, float iconSize) {
        bindItem(info, iconCache, iconSize);
    }

    /**
     * Draws the label on a rounded backing when enabled.
     */
    public void setBubbleEnabled(boolean enabled) {
        if (bubbleEnabled != enabled) {
            bubbleEnabled = enabled;
            invalidate();
        }
    }

    /**
     * Takes the label colour and shadow of the setting.
     */
    public void setIconTextSetting(IconTextSetting setting) {
        if (setting != null) {
            setTextColor(setting.getTextColor());
            if (setting.getTextShadow()) {
                // Radius 2 with the shadow 1 px down; radius 0 removes the shadow layer.
                setShadowLayer(2.0f, 0.0f, 1.0f, 0xcc000000);
            } else {
                setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }
        }
    }

    Bitmap getPressedOrFocusedBackground() {
        return pressedOrFocusedBackground;
    }

    int getPressedOrFocusedBackgroundPadding() {
        return pressedOrFocusedPadding;
    }

    @Override
    protected void drawableStateChanged() {
        if (isPressed() || isFocused()) {
            // createGlowingOutline returns null before layout, so the build is tried again on the
            // next state change.
            if (pressedOrFocusedBackground == null) {
                pressedOrFocusedBackground = createGlowingOutline();
            }
            // The grid this view sits in draws the glow beneath it.
            setCellLayoutPressedOrFocusedIcon(this);
            didInvalidateForPressedState = true;
        } else if (pressedOrFocusedBackground != null || didInvalidateForPressedState) {
            pressedOrFocusedBackground = null;
            setCellLayoutPressedOrFocusedIcon(null);
            didInvalidateForPressedState = false;
        }
        // The parent class must still run so text colours and compound drawables pick up the new
        // state.
        super.drawableStateChanged();
        Drawable d = getBackground();
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
    }

    private void setCellLayoutPressedOrFocusedIcon(BubbleTextView icon) {
        ViewParent parent = getParent();
        // The glow is handed over only when the parent's parent is a CellLayout; in any other
        // hierarchy nothing is registered.
        if (parent != null && parent.getParent() instanceof CellLayout) {
            ((CellLayout) parent.getParent()).setPressedOrFocusedIcon(icon);
        }
    }

    /**
     * A picture of this view, grown by the padding on every side, in the glow colour.
     */
    private Bitmap createGlowingOutline() {
        final int padding = pressedOrFocusedPadding;
        // Before layout there is no size to copy, so no glow exists yet.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // A 100x120 view with padding 3 gives a 106x126 bitmap.
        final Bitmap b = Bitmap.createBitmap(getWidth() + padding * 2, getHeight() + padding * 2,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(b);
        // Index 1 is the top drawable, the icon set by bindItem.
        Drawable icon = getCompoundDrawables()[1];
        if (icon != null) {
            int color = DEFAULT_GLOW_COLOR;
            if (getContext() instanceof Launcher) {
                color = ((Launcher) getContext()).getLauncherTheme().getHighlightColor();
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_ATOP paints the colour only where the icon has pixels, keeping the icon's alpha,
            // so the glow is a solid-coloured silhouette.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            // Bitmap.createBitmap rejects zero sizes, hence the minimum of 1.
            Bitmap iconPicture = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                    Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas iconCanvas = new Canvas(iconPicture);
            icon.setBounds(0, 0, iconPicture.getWidth(), iconPicture.getHeight());
            icon.draw(iconCanvas);
            // The icon is centred across the view: a 100-wide view, 48-wide icon and padding 3
            // give left 3 + 26 = 29.
            int left = padding + (getWidth() - iconPicture.getWidth()) / 2;
            int top = padding + getPaddingTop();
            canvas.drawBitmap(iconPicture, left, top, paint);
            iconPicture.recycle();
        }
        // With no top icon the result is a blank transparent bitmap.
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bubbleEnabled && getLayout() != null && getText() != null && getText().length() > 0) {
            // The backing sits behind the first line of the label.
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            final android.text.Layout layout = getLayout();
            final int offset = getExtendedPaddingTop();
            final int left = getCompoundPaddingLeft();
            final int right = getWidth() - getCompoundPaddingRight();
            final float lineLeft = layout.getLineLeft(0);
            final float lineRight = layout.getLineRight(layout.getLineCount() - 1);
            // The horizontal edges span from the first line's left to the last line's right,
            // capped at the right padding edge. The vertical edges run from the top padding to the
            // bottom padding. Each edge is pushed out by the padding, and the scroll offsets match
            // the scrolled canvas. For example, with left 10, a line from 5 to 60 and paddingH 16,
            // x runs from -1 to 86.
            rect.set(left + lineLeft + scrollX - paddingH,
                    offset + scrollY - paddingV,
                    Math.min(left + lineRight + scrollX + paddingH, right + scrollX + paddingH),
                    getHeight() - getCompoundPaddingBottom() + scrollY + paddingV);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bubblePaint);
        }
        // Drawn after the backing so the text appears over it.
        super.onDraw(canvas);
    }
}
