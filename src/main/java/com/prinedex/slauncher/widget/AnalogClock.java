/*
 * Draws an analog clock as a face drawable with hour and minute hands rotated about the view
 * centre. accept() loads the three drawables for a widget's package and style, and setDrawables
 * tints them and records the face size that onMeasure uses. While the view is attached it is
 * registered with the ClockBatteryMonitor singleton and with a broadcast receiver, and both are
 * removed on detach. setTime turns a Calendar into hand positions and sets needsLayout, so the
 * next onDraw recentres every drawable's bounds before drawing.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinedex.slauncher.ClockBatteryMonitor;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

public class AnalogClock extends View implements WidgetFilter {
    /**
     * Face, hands and faceWidth/faceHeight are only replaced together, by setDrawables.
     */
    private Drawable face;
    private Drawable hourHand;
    private Drawable minuteHand;
    private int faceWidth;
    private int faceHeight;
    /**
     * Set by size and time changes; onDraw clears it after it has recomputed the drawable bounds
     * once.
     */
    private boolean needsLayout;
    /**
     * Hours on a 0–12 scale including the minute fraction, e.g. 3:30 gives 3.5.
     */
    private float hourAngle;
    private float minutes;
    private boolean receiverRegistered;
    /**
     * Set by accept only when it gets an id other than -1.
     */
    int widgetId;

    private Calendar calendar;
    /**
     * Both callbacks are built with this view; the listener is registered with ClockBatteryMonitor
     * in onAttachedToWindow.
     */
    private TimeChangeListener timeListener = new AnalogClockListener(this);

    private final BroadcastReceiver timeReceiver = new AnalogClockReceiver(this);

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initialize the clock calendar
        calendar = ClockBatteryMonitor.getInstance().getCalendar();
    }

    /**
     * Passing null for any drawable is allowed; that part is just not drawn. Both
     * Color.TRANSPARENT and Color.WHITE give a null filter, which clears any tint left on reused
     * drawables. Without a face the size becomes 0x0, so onMeasure falls back to the measure-spec
     * sizes.
     */
    private void setDrawables(Drawable face, Drawable hour, Drawable minute, int color) {
        this.face = face;
        hourHand = hour;
        this.minuteHand = minute;
        ColorFilter filter = null;
        // transparent and white leave the drawables untinted
        if (color != Color.TRANSPARENT && color != Color.WHITE) {
            filter = ColorFilterProvider.createColorFilter(color);
        }
        if (face != null) {
            face.setColorFilter(filter);
        }
        if (hour != null) {
            hour.setColorFilter(filter);
        }
        if (minute != null) {
            minute.setColorFilter(filter);
        }
        if (face != null) {
            faceWidth = face.getIntrinsicWidth();
            faceHeight = face.getIntrinsicHeight();
        } else {
            faceWidth = faceHeight = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The current time is applied straight after registering, so the hands are correct before
        // the first callback arrives.
        ClockBatteryMonitor.getInstance().addTimeChangeListener(timeListener);
        setTime(ClockBatteryMonitor.getInstance().getCalendar());

        // The flag prevents a second registration if the view is attached again. It also lets
        // onDetachedFromWindow skip unregistering, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            getContext().registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (receiverRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }

        ClockBatteryMonitor.getInstance().removeTimeChangeListener(timeListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Uses the face's intrinsic size and shrinks it uniformly to fit any bounded spec.
        // Example: with a 200x200 face, width AT_MOST 150 and height EXACTLY 300, the scale is
        // 150/200 = 0.75 because 300 is not below 200. That gives 150x150, and resolveSizeAndState
        // then returns 150 wide and 300 high.
        int w = faceWidth;
        int h = faceHeight;
        if (w == 0) {
            w = widthSize;
        }
        if (h == 0) {
            h = heightSize;
        }
        float scale = 1.0f;
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < w) {
            scale = (float) widthSize / w;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < h) {
            float scaleH = (float) heightSize / h;
            if (scaleH < scale) {
                scale = scaleH;
            }
        }
        int sw = (int) (scale * w);
        int sh = (int) (scale * h);
        setMeasuredDimension(
                resolveSizeAndState(sw, widthMeasureSpec, 0),
                resolveSizeAndState(sh, heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsLayout = true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The flag is copied and cleared first, so bounds are set only on the first draw after a
        // change; later draws reuse them.
        boolean layout = needsLayout;
        if (layout) {
            needsLayout = false;
        }

        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        int cx = width / 2;
        int cy = height / 2;
        Drawable d;
        int dw, dh;
        d = face;
        if (d != null) {
            dw = d.getIntrinsicWidth();
            dh = d.getIntrinsicHeight();
        }
        else {
            dw = width;
            dh = height;
        }
        boolean scaled = false;
        // If the view is smaller than the face, the whole canvas is scaled about the centre by the
        // tighter ratio. For example, a 200x200 face in a 150x100 view uses min(0.75, 0.5) = 0.5.
        if (width < dw || height < dh) {
            scaled = true;
            float scale = Math.min((float) width / (float) dw,
                                        (float) height / (float) dh);
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
        }

        if (face != null) {
            d = face;
            if (layout) {
                d.setBounds(cx - (dw / 2), cy - (dh / 2),
                            cx + (dw / 2), cy + (dh / 2));
            }
            d.draw(canvas);
        }


        d = hourHand;
        if (d != null) {
            canvas.save();
            // Each hand has its own save/restore, so rotations never accumulate. At 3:30 the hour
            // hand turns 3.5/12*360 = 105 degrees.
            canvas.rotate(hourAngle / 12.0f * 360.0f, cx, cy);
            if (layout) {
                dw = d.getIntrinsicWidth();
                dh = d.getIntrinsicHeight();
                d.setBounds(cx - (dw / 2), cy - (dh / 2),
                            cx + (dw / 2), cy + (dh / 2));
            }
            d.draw(canvas);
            canvas.restore();
        }

        d = minuteHand;
        if (d != null) {
            canvas.save();
            // The minute hand turns minutes/60*360 degrees, so 30 minutes gives 180.
            canvas.rotate(minutes / 60.0f * 360.0f, cx, cy);
            if (layout) {
                dw = d.getIntrinsicWidth();
                dh = d.getIntrinsicHeight();
                d.setBounds(cx - (dw / 2), cy - (dh / 2),
                            cx + (dw / 2), cy + (dh / 2));
            }
            d.draw(canvas);
            canvas.restore();
        }

        // This restore balances the save made when scaling, after both hands have been drawn.
        if (scaled) {
            canvas.restore();
        }
    }

    final void setTime(Calendar time) {
        calendar = time;
        // Calendar.HOUR runs from 0 to 11, so noon and midnight both put the hour hand at 0
        // degrees.
        int hour = calendar.get(Calendar.HOUR);
        minutes = calendar.get(Calendar.MINUTE);
        hourAngle = hour + minutes / 60.0f;
        needsLayout = true;
        invalidate();

        updateContentDescription(calendar);
    }

    private void updateContentDescription(Calendar time) {
        // The content description holds the formatted time with a capitalised AM/PM marker, for
        // accessibility services.
        final int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_CAP_AMPM;
        String contentDescription = DateUtils.formatDateTime(mContext, time.getTimeInMillis(), flags);
        setContentDescription(contentDescription);
    }

    @Override
    public boolean accept(Context context, int widgetId) {
        Drawable face = null, hour = null, minute = null;
        int cr = Color.TRANSPARENT;
        // An id of -1 leaves all drawables null and the colour transparent, which clears the
        // clock, and the method returns false. A missing package or package context returns false
        // earlier and keeps the previous drawables.
        if (widgetId != -1) {
            this.widgetId = widgetId;
            String pkg = LauncherHomeWidgetConfigureActivity.getWidgetPackage(context, widgetId);
            String style = LauncherHomeWidgetConfigureActivity.getWidgetStyle(context, widgetId);
            // The value from getWidgetCornerRadius is what setDrawables receives as the tint
            // colour.
            cr = LauncherHomeWidgetConfigureActivity.getWidgetCornerRadius(context, widgetId);

            Context packageContext = null;
            if (pkg != null) {
                packageContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, pkg);
            }
            if (packageContext == null) {
                return false;
            }

            String bgname, hourname, minutename;
            bgname = "analogclock_bg";
            hourname = "analogclock_hour";
            minutename = "analogclock_minute";
            // A non-null style prefixes each resource name, e.g. style "s1" loads
            // "s1_analogclock_bg".
            if (style != null) {
                bgname = style + "_" + bgname;
                hourname = style + "_" + hourname;
                minutename = style + "_" + minutename;
            }
            face = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(packageContext, pkg, bgname, true);
            hour = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(packageContext, pkg, hourname, true);
            minute = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(packageContext, pkg, minutename, true);
        }
        setDrawables(face, hour, minute, cr);

        return widgetId != -1;
    }
}
