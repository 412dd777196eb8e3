package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Root of the launcher window. Every touch passes the DragController first, so a drag started
 * anywhere in the window is followed here; dragged pictures and drop animations are drawn on top
 * of all other children.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    private Launcher launcher;
    private final int[] tmpXY = new int[2];

    // The view a drop animation is drawing, and where it is now.
    private ValueAnimator dropAnim = null;
    private View dropView = null;
    private final Rect dropFrom = new Rect();
    private final Rect dropTo = new Rect();
    private float dropScaleFrom = 1.0f;
    private float dropScaleTo = 1.0f;
    private float dropAlphaTo = 1.0f;
    private float dropFraction = 0.0f;
    private float dropAlphaFraction = 0.0f;
    private boolean dropFadeOut = false;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are drawn in the order they were added, so the drag view stays on top.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(false);
    }

    private boolean overlayEnabled = true;

    // The resize frames shown over widgets, and the one a touch is resizing.
    private final ArrayList<ItemResizeFrame> resizeFrames = new ArrayList<ItemResizeFrame>();
    private ItemResizeFrame currentResizeFrame;
    private int resizeDownX;
    private int resizeDownY;

    /**
     * While disabled, drop animations are not drawn over the children.
     */
    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
        invalidate();
    }

    public void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        dragController = controller;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (dragController != null && dragController.handleKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && handleResizeTouchDown(ev)) {
            return true;
        }
        return dragController != null && dragController.handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (currentResizeFrame != null) {
            int dx = (int) ev.getX() - resizeDownX;
            int dy = (int) ev.getY() - resizeDownY;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    currentResizeFrame.resize(dx, dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    currentResizeFrame.onResizeFinished(dx, dy);
                    currentResizeFrame = null;
                    break;
            }
            return true;
        }
        return dragController != null && dragController.onTouchDrag(ev);
    }

    /**
     * A touch on a handle of a resize frame starts resizing it; a touch anywhere else takes the
     * frames away.
     */
    private boolean handleResizeTouchDown(MotionEvent ev) {
        Rect hit = new Rect();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (ItemResizeFrame frame : resizeFrames) {
            frame.getHitRect(hit);
            if (hit.contains(x, y)) {
                if (frame.hitTestHandles(x - frame.getLeft(), y - frame.getTop())) {
                    currentResizeFrame = frame;
                    resizeDownX = x;
                    resizeDownY = y;
                    frame.beginResize();
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
        }
        clearAllResizeFrames();
        return false;
    }

    /**
     * Shows a resize frame over widget, the view of item in layout.
     */
    public void addResizeFrame(ItemInfo item, View widget, CellLayout layout) {
        ItemResizeFrame frame = new ItemResizeFrame(getContext(), item, widget, layout, this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.customPosition = true;
        addView(frame, lp);
        resizeFrames.add(frame);
        frame.snapToCell(false);
    }

    public void clearAllResizeFrames() {
        for (ItemResizeFrame frame : resizeFrames) {
            removeView(frame);
        }
        resizeFrames.clear();
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController != null && dragController.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Tells the controller's drag-end listeners that the drag has left its start.
     */
    public void notifyDragEnd() {
        if (dragController != null) {
            dragController.notifyDragEnd();
        }
    }

    /**
     * Maps coord, a point in descendant's coordinates, into this layer's coordinates, through the
     * scale and translation of every view between. Returns the total scale.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float[] pt = {coord[0], coord[1]};
        descendant.getMatrix().mapPoints(pt);
        scale *= descendant.getScaleX();
        pt[0] += descendant.getLeft();
        pt[1] += descendant.getTop();
        ViewParent viewParent = descendant.getParent();
        while (viewParent instanceof View && viewParent != this) {
            final View view = (View) viewParent;
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            pt[0] += view.getLeft() - view.getScrollX();
            pt[1] += view.getTop() - view.getScrollY();
            viewParent = view.getParent();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Top-left of child in this layer's coordinates; returns its scale relative to this layer.
     */
    public float getLocationInDragLayer(View child, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        return getDescendantCoordRelativeToSelf(child, loc);
    }

    /**
     * The rect descendant covers in this layer's coordinates, scaled; returns the scale.
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        r.set(tmpXY[0], tmpXY[1], (int) (tmpXY[0] + scale * descendant.getWidth()),
                (int) (tmpXY[1] + scale * descendant.getHeight()));
        return scale;
    }

    public float getDescendantRect(View descendant, Rect r) {
        return getDescendantRectRelativeToSelf(descendant, r);
    }

    public float getScaledRect(View descendant, Rect r) {
        return getDescendantRectRelativeToSelf(descendant, r);
    }

    /**
     * The rect v covers in this layer's coordinates, without any scale, from window positions.
     */
    public void getViewRect(View v, Rect r) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        v.getLocationInWindow(loc);
        int vX = loc[0] - x;
        int vY = loc[1] - y;
        r.set(vX, vY, vX + v.getMeasuredWidth(), vY + v.getMeasuredHeight());
    }

    /**
     * Moves view from the rect from to the rect to (drag-layer coordinates; the top-left
     * corners count, the view keeps its size) while scaling it to finalScale and fading it to
     * finalAlpha. The view is drawn by this layer during the move; onComplete runs at the end.
     * With fadeOut the view fades away at the end instead of staying at finalAlpha.
     */
    public void animateView(final View view, Rect from, Rect to, float finalAlpha, float finalScale,
            int duration, final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            final Runnable onComplete, boolean fadeOut) {
        if (dropAnim != null) {
            dropAnim.cancel();
        }
        dropView = view;
        dropFrom.set(from);
        dropTo.set(to);
        dropScaleFrom = view.getScaleX();
        dropScaleTo = finalScale;
        dropAlphaTo = finalAlpha;
        dropFadeOut = fadeOut;
        dropFraction = 0.0f;
        dropAlphaFraction = 0.0f;
        // A drag view in this layer is drawn by the animation only.
        final boolean ownChild = view.getParent() == this;
        if (ownChild) {
            view.setVisibility(View.INVISIBLE);
        }

        final ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(duration);
        anim.setInterpolator(null);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                dropFraction = motionInterpolator != null ? motionInterpolator.getInterpolation(t) : t;
                dropAlphaFraction = alphaInterpolator != null ? alphaInterpolator.getInterpolation(t) : t;
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dropAnim == anim) {
                    dropAnim = null;
                    dropView = null;
                }
                if (ownChild) {
                    removeView(view);
                }
                if (onComplete != null) {
                    onComplete.run();
                }
                invalidate();
            }
        });
        dropAnim = anim;
        anim.start();
    }

    /**
     * Animates the drag view onto child's place, then shows child and runs onFinish.
     */
    public void animateViewIntoPosition(DragView dragView, final View child, final Runnable onFinish) {
        Rect to = new Rect();
        float scale = getDescendantRectRelativeToSelf(child, to);
        animateViewIntoPosition(dragView, new int[] {to.left, to.top}, scale, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(View.VISIBLE);
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    /**
     * Animates the drag view from where it is to pos (top-left, drag-layer coordinates) at scale.
     */
    public void animateViewIntoPosition(DragView dragView, int[] pos, float scale, Runnable onFinish) {
        // The drag view sits at 0, 0 of this layer and is moved by its translation.
        Rect from = new Rect();
        from.set((int) dragView.getTranslationX(), (int) dragView.getTranslationY(),
                (int) dragView.getTranslationX() + dragView.getMeasuredWidth(),
                (int) dragView.getTranslationY() + dragView.getMeasuredHeight());
        Rect to = new Rect(pos[0], pos[1], pos[0] + dragView.getMeasuredWidth(),
                pos[1] + dragView.getMeasuredHeight());
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        animateView(dragView, from, to, 1.0f, scale, duration, new DecelerateInterpolator(1.5f),
                null, onFinish, false);
    }

    /**
     * A tray item leaving the tray stops a drop animation drawing it.
     */
    public void onTrayItemRemoved(View v) {
        if (dropView == v && dropAnim != null) {
            dropAnim.cancel();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        final View view = dropView;
        if (view != null && overlayEnabled) {
            float left = dropFrom.left + (dropTo.left - dropFrom.left) * dropFraction;
            float top = dropFrom.top + (dropTo.top - dropFrom.top) * dropFraction;
            float scale = dropScaleFrom + (dropScaleTo - dropScaleFrom) * dropFraction;
            float alpha = 1.0f + (dropAlphaTo - 1.0f) * dropAlphaFraction;
            if (dropFadeOut) {
                alpha *= 1.0f - dropAlphaFraction;
            }
            int save = canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.saveLayerAlpha(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(),
                    (int) (255 * Math.max(0.0f, Math.min(1.0f, alpha))));
            // A drag view of this layer is hidden during the animation; draw() ignores that.
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final ViewGroup.LayoutParams flp = child.getLayoutParams();
            if (flp instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) flp;
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children at custom positions are measured at their own size.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final ViewGroup.LayoutParams flp = child.getLayoutParams();
            if (flp instanceof LayoutParams && ((LayoutParams) flp).customPosition
                    && flp.width >= 0 && flp.height >= 0) {
                child.measure(MeasureSpec.makeMeasureSpec(flp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(flp.height, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Frame layout parameters that can instead place the child at x, y with its width and height
     * (customPosition). The setters and getters let animators move the child by name.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }
}
