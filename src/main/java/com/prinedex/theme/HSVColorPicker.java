/*
 * Turns a pointer position into an HSV color, drawing a pointer drawable over an optional
 * foreground drawable. The type chooses the geometry: a hue/saturation rectangle, a hue/saturation
 * circle, or a vertical or horizontal value strip. A touch goes through setPointerPosition, which
 * clamps the point to that shape, then computeColor, which stores the new hue, saturation and
 * value and hands the opaque color to the listener. The setters work the other way, placing the
 * pointer from HSV values. They depend on bounds, which onMeasure sets, so values given before
 * measuring are placed again there.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prinedex.slauncher.AnimationFactory;

public class HSVColorPicker extends View {
    public static final int TYPE_HUE_SATURATION = 0;
    public static final int TYPE_HUE_CIRCLE = 1;
    public static final int TYPE_VALUE_VERTICAL = 2;
    public static final int TYPE_VALUE_HORIZONTAL = 3;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;

    public static int UNSET_VALUE = Integer.MAX_VALUE;
    protected int type = TYPE_HUE_SATURATION;

    private OnColorSelectedListener colorListener;

    private Drawable foregroundDrawable;
    private Drawable pointerDrawable;

    /**
     * MODE_NORMAL from a down until the first move, then MODE_ALTERNATE while the pointer follows
     * the finger.
     */
    private int touchMode;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    private int pointerX;
    private int pointerY;

    private boolean foregroundPaddingEnabled;

    private int[] rgbBuffer = new int[3];
    private int hue = 0;
    private int saturation = 100;
    private int value = 100;
    /**
     * Padded content area; empty until onMeasure runs.
     */
    private Rect bounds = new Rect();
    /**
     * Radians added to the hue angle in circle mode, turning where hue 0 sits.
     */
    private float thetaOffset = 0.0f;
    protected int touchSlop;
    private boolean reverseH = false;

    public HSVColorPicker(Context context) {
        this(context, null);
    }

    public HSVColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSVColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setClickable(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-places the pointer from the stored HSV now that bounds are known, since setColor or
        // setHSV called before measuring placed it against empty bounds.
        bounds.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth()
                - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        setHSV(hue, saturation, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (foregroundDrawable != null) {
            if (foregroundPaddingEnabled) {
                foregroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                        getWidth() - getPaddingRight(), getHeight()
                                - getPaddingBottom());
            } else {
                foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
            foregroundDrawable.draw(canvas);
        }

        // Drawn after the foreground so it sits on top; it is shrunk, never enlarged, to fit the
        // view and centred on pointerX, pointerY.
        Drawable d = pointerDrawable;
        int dw;
        int dh;
        if (d != null) {
            dw = d.getIntrinsicWidth();
            dh = d.getIntrinsicHeight();
            float scale = Math.min((float) getWidth() / dw,
                    (float) getHeight() / dh);
            if (scale < 1.0f) {
                dw *= scale;
                dh *= scale;
            }
            int l = pointerX - dw / 2;
            int t = pointerY - dh / 2;
            d.setBounds(l, t, l + dw, t + dh);
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled picker returns false and takes no part in the gesture.
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            touchMode = HSVColorPicker.MODE_NORMAL;
            // A down jumps the pointer straight to the touch point and reports the color there.
            int px = (int) lastX, py = (int) lastY;
            setPointerPosition(px, py);
            break;
        case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            float y = event.getY();
            int dx = (int) Math.abs(x - lastX);
            int dy = (int) Math.abs(y - lastY);
            // The first move switches to MODE_ALTERNATE, after which every move re-places the
            // pointer and reports again.
            if (touchMode == HSVColorPicker.MODE_NORMAL) {
                touchMode = HSVColorPicker.MODE_ALTERNATE;
            }
            if (touchMode == HSVColorPicker.MODE_ALTERNATE) {
                setPointerPosition((int) x, (int) y);
                lastX = x;
                lastY = y;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            touchMode = HSVColorPicker.MODE_NORMAL;
            break;
        }
        // True for every action so later events of the gesture keep arriving.
        return true;
    }

    public void setPointerPosition(int x, int y) {
        if (type == TYPE_HUE_SATURATION) {
            // The rectangle and the strips clamp to the padded bounds; each strip also pins its
            // cross axis to the centre line.
            x = Math.min(bounds.right, Math.max(bounds.left, x));
            y = Math.min(bounds.bottom, Math.max(bounds.top, y));
        } else if (type == TYPE_HUE_CIRCLE) {
            float radius = bounds.width() / 2;
            float cx = bounds.left + radius;
            float cy = bounds.top + radius;
            // A point outside the circle is pulled onto its edge along the line from the centre;
            // e.g. radius 100 centred at (100, 100), a touch at (300, 100) lands at (200, 100).
            double distance = Math.sqrt((cx - x) * (cx - x) + (cy - y)
                    * (cy - y));
            if (distance > radius) {
                x = (int) ((x - cx) * radius / distance + cx + 0.5);
                y = (int) ((y - cy) * radius / distance + cy + 0.5);
            }
        } else if (type == TYPE_VALUE_VERTICAL) {
            x = bounds.left + bounds.width() / 2;
            y = Math.min(bounds.bottom, Math.max(bounds.top, y));
        } else if (type == TYPE_VALUE_HORIZONTAL) {
            x = Math.min(bounds.right, Math.max(bounds.left, x));
            y = bounds.top + bounds.height() / 2;
        } else {
            // An unknown type leaves the pointer where it is and notifies no one.
            return;
        }
        pointerX = x;
        pointerY = y;
        notifyColorChanged(x, y);
        invalidate();
    }

    protected void notifyColorChanged(int x, int y) {
        int color = computeColor(x, y);
        if (colorListener != null) {
            colorListener.onColorSelected(color);
        }
    }

    // Updates hue, saturation and value from the pointer position and returns the opaque color.
    protected int computeColor(int x, int y) {
        int c = 0;
        int newHue = hue;
        int newSaturation = saturation;
        int newValue = value;
        // With empty bounds, as before measuring, it returns 0 and leaves the stored HSV
        // unchanged.
        if (bounds.width() == 0 || bounds.height() == 0)
            return c;
        float dx;
        float dy;
        if (type == TYPE_HUE_SATURATION) {
            // Hue grows left to right over 0..360 and saturation bottom to top over 0..100; e.g.
            // width 360 and x 90 past left give hue 90, or 270 with reverseH, and the modulo folds
            // 360 to 0.
            newHue = Math.round(360 * ((float) (x - bounds.left) / bounds
                    .width()));
            newHue = (reverseH ? 360 - newHue : newHue) % 360;
            newSaturation = Math.round(100 * ((float) (bounds.bottom - y) / bounds
                    .height()));
        } else if (type == TYPE_HUE_CIRCLE) {
            float radius = bounds.width() / 2f;
            float cx = bounds.left + radius;
            float cy = bounds.top + radius;
            dx = x - cx;
            dy = y - cy;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // atan2(dx, -dy) measures clockwise from straight up, so a point above the centre
            // gives hue 0 and one to the right gives 90; saturation is distance over radius,
            // capped at 100.
            double theta = Math.atan2(dx, -dy) - thetaOffset;
            theta = (theta < 0 ? (theta + 2 * Math.PI) : theta) / (2 * Math.PI);
            newHue = (int) (theta * 360);
            newSaturation = Math.min(100, Math.round(distance / radius * 100
                    + 0.5f));
        } else if (type == TYPE_VALUE_VERTICAL) {
            // Value is 100 at the top of a vertical strip and at the left of a horizontal one,
            // falling to 0 at the other end.
            newValue = Math.round(100 * ((float) (bounds.bottom - y) / bounds
                    .height()));
        } else if (type == TYPE_VALUE_HORIZONTAL) {
            newValue = Math.round(100 * ((float) (bounds.right - x) / bounds
                    .width()));
        }

        // The result becomes the stored HSV, so the getters reflect the last touch.
        hue = newHue;
        saturation = newSaturation;
        value = newValue;

        AnimationFactory.hsvToRgb(newHue, newSaturation, newValue,
                rgbBuffer);

        // Packs the RGB channels with full alpha.
        c = 0xff000000 | rgbBuffer[0] << 16 | rgbBuffer[1] << 8 | rgbBuffer[2];
        return c;
    }

    public void setHSV(int h, int s, int v) {
        hue = h;
        saturation = s;
        value = v;
        if (type == TYPE_HUE_SATURATION) {
            // Inverse of computeColor: with reverseH, hue 0 maps to the right edge (360 - 0),
            // which computeColor reads back as 360 % 360 = 0.
            h = reverseH ? 360 - hue : hue;
            pointerX = bounds.left + Math.round(bounds.width() * (h / 360f));
            pointerY = bounds.top + Math.round(bounds.height() * ((100 - s) / 100f));
        } else if (type == TYPE_HUE_CIRCLE) {
            float radius = bounds.width() / 2;
            float cx = bounds.left + radius;
            float cy = bounds.top + radius;
            radius = (radius * s) / 100f;
            // Mirrors computeColor's atan2 mapping: sin for x and minus cos for y put hue 0
            // straight above the centre, and saturation scales the distance from it.
            double theta = h * Math.PI * 2 / 360f + thetaOffset;
            pointerX = (int) (cx + Math.sin(theta) * radius + 0.5);
            pointerY = (int) (cy - Math.cos(theta) * radius + 0.5);
        } else if (type == TYPE_VALUE_VERTICAL) {
            pointerX = bounds.left + bounds.width() / 2;
            pointerY = bounds.top + Math.round(bounds.height() * (((100 - v) / 100f)));
        } else if (type == TYPE_VALUE_HORIZONTAL) {
            pointerX = bounds.left + Math.round(bounds.width() * (((100 - v) / 100f)));
            pointerY = bounds.top + bounds.height() / 2;
        }
        invalidate();
    }

    /**
     * Stores hue and saturation for any type but moves the pointer only on the rectangle or
     * circle, leaving value and the strips alone.
     */
    public void setHS(int h, int s) {
        hue = h;
        saturation = s;
        if (type == TYPE_HUE_SATURATION) {
            h = reverseH ? 360 - hue : hue;
            pointerX = bounds.left + Math.round(bounds.width() * (h / 360f));
            pointerY = bounds.top + Math.round(bounds.height() * ((100 - s) / 100f));
        } else if (type == TYPE_HUE_CIRCLE) {
            float radius = bounds.width() / 2;
            float cx = bounds.left + radius;
            float cy = bounds.top + radius;
            radius = (radius * s) / 100f;
            double theta = h * Math.PI * 2 / 360f + thetaOffset;
            pointerX = (int) (cx + Math.sin(theta) * radius + 0.5);
            pointerY = (int) (cy - Math.cos(theta) * radius + 0.5);
        }
        invalidate();
    }

    /**
     * Stores value for any type but moves the pointer only on the value strips.
     */
    public void setV(int v) {
        value = v;
        if (type == TYPE_VALUE_VERTICAL) {
            pointerX = bounds.left + bounds.width() / 2;
            pointerY = bounds.top + Math.round(bounds.height() * (((100 - v) / 100f)));
        } else if (type == TYPE_VALUE_HORIZONTAL) {
            pointerX = bounds.left + Math.round(bounds.width() * (((100 - v) / 100f)));
            pointerY = bounds.top + bounds.height() / 2;
        }
        invalidate();
    }

    public void setColor(int color) {
        // Alpha is dropped; rgbToHsv fills rgbBuffer with hue, saturation and value in that order,
        // which setHSV then places.
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color) & 0xff;
        AnimationFactory.rgbToHsv(r, g, b, rgbBuffer);
        setHSV(rgbBuffer[0], rgbBuffer[1], rgbBuffer[2]);
    }

    public int getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        // Built from the stored HSV, so it matches the last computed or set color and is always
        // opaque.
        AnimationFactory.hsvToRgb(hue, saturation, value, rgbBuffer);
        int r = rgbBuffer[0];
        int g = rgbBuffer[1];
        int b = rgbBuffer[2];
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    public void setPointerDrawable(Drawable drawable) {
        // Detaches the outgoing drawable's callback; the new one shows on the next redraw.
        if (pointerDrawable != null) {
            pointerDrawable.setCallback(null);
        }
        pointerDrawable = drawable;
    }

    public void setPointerResource(int drawableId) {
        setPointerDrawable(getResources().getDrawable(drawableId));
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorListener = listener;
    }

    /**
     * Only stores the type; placement and touch mapping read it each time, and the pointer follows
     * on the next setHSV or measure.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setForegroundDrawable(Drawable drawable) {
        if (foregroundDrawable != null) {
            foregroundDrawable.setCallback(null);
        }
        foregroundDrawable = drawable;
        invalidate();
    }

    public void setForegroundResource(int drawableId) {
        setForegroundDrawable(getResources().getDrawable(drawableId));
    }

    public Drawable getForegroundDrawable() {
        return foregroundDrawable;
    }

    public void setForegroundPaddingEnabled(boolean enabled) {
        foregroundPaddingEnabled = enabled;
        invalidate();
    }

    public void setThetaOffset(float theta) {
        thetaOffset = theta;
    }

    /**
     * Mirrors the hue axis of the rectangle only; the circle and the strips ignore it.
     */
    public void setReverseH(boolean reverse) {
        reverseH = reverse;
    }
}
