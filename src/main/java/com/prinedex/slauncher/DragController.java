/*
 * Runs a drag-and-drop gesture over the launcher's drag layer. A start method builds a DragView
 * from a bitmap and records where the finger grabbed it. Touch events sent to handleTouch and
 * onTouchDrag then move the view, track the drop target under the finger, and finally drop or
 * cancel. Drop targets are hit-tested newest first, and each change of target sends exit, then
 * enter, before the per-move over call. Near the scroll view's edges, a delayed DragScrollRunnable
 * asks the scroll callback to page. An ACTION_DOWN in handleTouch, or copyDownPosition, must
 * record the down point before a drag starts, because it anchors the grab offsets.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DragController {
    static final int SCROLL_NONE = -1;
    static final int SCROLL_LEFT = 0;
    static final int SCROLL_RIGHT = 1;
    private static final String TAG = "Launcher.DragController";
    private static final int SCROLL_DELAY = 600;
    private static final int VIBRATE_DURATION = 35;
    private static final boolean DEBUG = false;
    /**
     * Scroll states: outside every edge zone, or inside one with a page scroll posted and waiting.
     */
    private static final int SCROLL_OUTSIDE_ZONE = 0;
    private static final int SCROLL_WAITING_IN_ZONE = 1;
    /**
     * Actions passed to the start methods: MOVE hides the source view with GONE once the drag
     * starts, and COPY leaves it shown.
     */
    public static int DRAG_ACTION_MOVE = 0;
    public static int DRAG_ACTION_COPY = 1;
    /**
     * Actions only told to the drag listeners: the source hides its view itself, or keeps it.
     */
    public static int DRAG_ACTION_HIDE = 2;
    public static int DRAG_ACTION_KEEP = 3;
    private boolean editMode;
    DragScrollCallback scrollListener;
    private boolean verticalScroll;
    private DropTarget currentTarget;
    private InputMethodManager inputMethodManager;
    /**
     * Set once the pointer has travelled more than touchSlop from the down point in this drag; it
     * triggers the single drag-end notification.
     */
    private boolean hasMoved;
    private boolean dragging;
    /**
     * Last ACTION_DOWN position in drag-layer coordinates, clamped to the visible rect; the start
     * methods measure grab offsets from it.
     */
    private int downX;
    private int downY;
    /**
     * State of the current or the last drag; it is kept after endDrag, so it is null only before
     * the first drag.
     */
    private DragObject dragObject;
    private IBinder windowToken;
    private View scrollView;
    private View unhandledMoveTarget;
    private Rect hitRect = new Rect();
    /**
     * Scratch location shared by the start methods, updateDragPosition, findDropTarget and drop;
     * each call overwrites it.
     */
    private final int[] tmpLoc = new int[2];
    private ArrayList dropTargets = new ArrayList();
    private ArrayList dragListeners = new ArrayList();
    /**
     * Package-visible so DragScrollRunnable can set it back to outside-zone after paging.
     */
    int scrollState = SCROLL_OUTSIDE_ZONE;
    private DragScrollRunnable scrollRunnable = new DragScrollRunnable(this);
    /**
     * Padding widens the edge zones inward: start pads the left or top zone, end the right or
     * bottom one.
     */
    private int scrollPaddingStart = 0;
    private int scrollPaddingEnd = 0;
    private int[] lastPos = new int[2];
    /**
     * Path length in pixels since the drag started or since the last page scroll; an edge zone
     * arms only once this exceeds touchSlop.
     */
    int totalMove = 0;
    /**
     * Returned by clampToVisible and overwritten by its next call.
     */
    private int[] pointBuf = new int[2];
    private Rect visibleRect = new Rect();
    private ArrayList dragEndListeners = new ArrayList();
    private Launcher launcher;
    private Handler handler;
    /**
     * Edge-zone width in pixels, read from a dimension resource in the constructor.
     */
    private int scrollZone;
    /**
     * Window touch slop in pixels; it is the threshold for both the drag-end notification and
     * edge-zone arming.
     */
    private final int touchSlop;
    private final Vibrator vibrator;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
        handler = new Handler();
        scrollZone = launcher.getResources().getDimensionPixelSize(R.dimen.scroll_zone);
        touchSlop = ViewConfiguration.get(this.launcher).getScaledWindowTouchSlop();
        vibrator = (Vibrator) this.launcher.getSystemService("vibrator");
    }

    public boolean isDragging() {
        return dragging;
    }

    public void startDrag(View view, DragSource source, Object dragInfo, int dragAction) {
        startDragWithRect(view, source, dragInfo, dragAction, null);
    }

    public void startDragWithRect(View view, DragSource source, Object dragInfo, int dragAction, Rect orthoRect) {
        // A null snapshot starts no drag and leaves the view visible.
        Bitmap bitmap = getViewBitmap(view);
        if (bitmap != null) {
            int[] coordinates = tmpLoc;
            launcher.getDragLayer().getLocationInDragLayer(view, coordinates);
            startDragInternal(bitmap, coordinates[0], coordinates[1], source, dragInfo, dragAction, null, orthoRect);
            // The snapshot belongs to this method, so it is recycled once startDragInternal
            // returns; startDragWithBitmap leaves the caller's bitmap alone.
            bitmap.recycle();
            if (dragAction == DRAG_ACTION_MOVE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void startDragWithBitmap(View view, Bitmap bitmap, DragSource source, Object dragInfo, int dragAction, Rect orthoRect) {
        int[] coordinates = tmpLoc;
        launcher.getDragLayer().getLocationInDragLayer(view, coordinates);
        startDragInternal(bitmap, coordinates[0], coordinates[1], source, dragInfo, dragAction, null, orthoRect);
        if (dragAction == DRAG_ACTION_MOVE) {
            view.setVisibility(View.GONE);
        }
    }

    public void startScaledDrag(View view, Bitmap bitmap, DragSource source, Object dragInfo, int dragAction, Rect orthoRect, float scale) {
        int[] coordinates = tmpLoc;
        launcher.getDragLayer().getLocationInDragLayer(view, coordinates);
        // The origin is moved past the view's left and top padding.
        int x = coordinates[0] + view.getPaddingLeft();
        int y = coordinates[1] + view.getPaddingTop();
        // Shifts the origin by half the growth of the scaled bitmap, e.g. width 100 at scale 1.2
        // adds (120 - 100) / 2 = 10 pixels to x.
        startDragInternal(bitmap, x + (int) ((((float) bitmap.getWidth()) * scale - (float) bitmap.getWidth()) / 2.0f), y + (int) ((((float) bitmap.getHeight()) * scale - (float) bitmap.getHeight()) / 2.0f), source, dragInfo, dragAction, null, orthoRect);
        if (dragAction == DRAG_ACTION_MOVE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The origin is given directly, and there is no source view to hide.
     */
    public void startDragAt(Bitmap bitmap, int x, int y, DragSource source, Object dragInfo, int dragAction) {
        startDragInternal(bitmap, x, y, source, dragInfo, dragAction, null, null);
    }

    public void startDragInternal(Bitmap bitmap, int originX, int originY, DragSource source, Object dragInfo, int dragAction, Point relativeDragVizPos, Rect textureRect) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) launcher.getSystemService("input_method");
        }
        // Hides the soft keyboard for the window set through setWindowToken.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);

        // Listeners hear onDragStart before dragging is set, so isDragging still returns false
        // inside onDragStart.
        Iterator iterator = dragListeners.iterator();
        while (iterator.hasNext()) {
            ((DragListener) iterator.next()).onDragStart(source, dragInfo, dragAction);
        }

        // The texture rect's top-left moves the origin used for the grab offset, e.g. down x 150,
        // origin 100 and left 10 give xOffset 40.
        int orthoX = 0;
        int orthoY = 0;
        if (textureRect != null) {
            orthoX = textureRect.left;
            orthoY = textureRect.top;
        }
        dragging = true;
        dragObject = new DragObject();
        dragObject.dragComplete = false;
        dragObject.xOffset = downX - (originX + orthoX);
        dragObject.yOffset = downY - (originY + orthoY);
        dragObject.dragSource = source;
        dragObject.dragInfo = dragInfo;
        vibrator.vibrate(VIBRATE_DURATION);

        // The view is registered at the grab point relative to the bitmap, without the texture
        // offset, e.g. down (150,220) with origin (100,200) gives (50,20).
        dragObject.dragView = new DragView(launcher, bitmap, downX - originX, downY - originY, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (relativeDragVizPos != null) {
            // Point and Rect are copied, so callers may reuse their objects.
            dragObject.dragView.setDragVisualizeOffset(new Point(relativeDragVizPos));
        }
        if (textureRect != null) {
            dragObject.dragView.setDragRegion(new Rect(textureRect));
        }

        // Resets movement tracking so the slop and edge-scroll checks count from the down point.
        hasMoved = false;
        totalMove = 0;
        lastPos[0] = downX;
        lastPos[1] = downY;
        dragObject.dragView.show(downX, downY);
        // One immediate update lets the target under the finger get onDragEnter before any move
        // event arrives.
        updateDragPosition(downX, downY);
    }

    /**
     * Snapshots a view through its drawing cache, with caching forced on, a transparent cache
     * background and full alpha. It restores the caching flag, background color and alpha on both
     * the success path and the failure path; focus and pressed state are not restored.
     */
    Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        float alpha = view.getAlpha();
        view.setAlpha(1.0f);
        // A cache built over a background color is destroyed so that it is rebuilt on a
        // transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache == null) {
            Log.e("Launcher.DragController", "failed getViewBitmap(" + view + ")", new RuntimeException());
            view.setAlpha(alpha);
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The cache is copied because destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);
        view.destroyDrawingCache();
        view.setAlpha(alpha);
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Consumes every key event while a drag is active.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return dragging;
    }

    public boolean isActive() {
        return dragging;
    }

    /**
     * The source hears onDropCompleted with a null target and success false. The pending edge
     * scroll is removed, and endDrag runs even when no drag is active, where it does nothing.
     */
    public void cancelDrag() {
        if (dragging) {
            if (currentTarget != null) {
                currentTarget.onDragExit(dragObject);
            }
            dragObject.cancelled = true;
            dragObject.dragComplete = true;
            dragObject.dragSource.onDropCompleted(null, dragObject, false);
        }
        handler.removeCallbacks(scrollRunnable);
        endDrag();
    }

    /**
     * Only drags carrying a ShortcutInfo are checked, and the first app whose intent component
     * equals the shortcut's cancels the drag. A null intent on either side, or a null shortcut
     * component, never matches. Since dragObject outlives a finished drag, a match then reaches
     * cancelDrag, which only removes the scroll callback.
     */
    public void cancelIfMatches(ArrayList appInfoList, Context context) {
        if (dragObject != null) {
            Object info = dragObject.dragInfo;
            if (info instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) info;
                Iterator iterator = appInfoList.iterator();
                while (iterator.hasNext()) {
                    AppInfo appInfo = (AppInfo) iterator.next();
                    Intent dragIntent = shortcutInfo.intent;
                    Intent appIntent = appInfo.intent;
                    if (dragIntent != null && appIntent != null) {
                        ComponentName dragComp = dragIntent.getComponent();
                        ComponentName appComp = appIntent.getComponent();
                        if (dragComp != null && dragComp.equals(appComp)) {
                            cancelDrag();
                            return;
                        }
                    }
                }
            }
        }
    }

    void endDrag() {
        // dragging is cleared before onDragStop, so listeners already see isDragging false;
        // dragObject itself stays, with its view removed and nulled.
        if (dragging) {
            dragging = false;
            Iterator iterator = dragListeners.iterator();
            while (iterator.hasNext()) {
                ((DragListener) iterator.next()).onDragStop();
            }
            if (dragObject.dragView != null) {
                dragObject.dragView.remove();
                dragObject.dragView = null;
            }
        }
    }

    /**
     * Clamps into [left, right - 1] and [top, bottom - 1] of the drag layer's visible rect, e.g.
     * with a width of 1080, x 1200 becomes 1079 and x -5 becomes 0.
     */
    private int[] clampToVisible(float x, float y) {
        launcher.getDragLayer().getLocalVisibleRect(visibleRect);
        pointBuf[0] = (int) Math.max(visibleRect.left, Math.min(x, visibleRect.right - 1));
        pointBuf[1] = (int) Math.max(visibleRect.top, Math.min(y, visibleRect.bottom - 1));
        return pointBuf;
    }

    public boolean handleTouch(MotionEvent event) {
        int action = event.getAction();
        int[] pos = clampToVisible(event.getX(), event.getY());
        int x = pos[0];
        int y = pos[1];
        // The method returns whether a drag is active, which decides interception.
        switch (action) {
            // A down only records the anchor and forgets the old target; it does not start a drag.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentTarget = null;
                break;
            // Drops at the clamped point if a drag is live, then ends it; unlike onTouchDrag, the
            // drag-end listeners are not cleared here.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    drop((float) x, (float) y);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return dragging;
    }

    void setUnhandledMoveTarget(View view) {
        unhandledMoveTarget = view;
    }

    /**
     * Returns false when no target has been set with setUnhandledMoveTarget.
     */
    public boolean dispatchUnhandledMove(View view, int direction) {
        return unhandledMoveTarget != null && unhandledMoveTarget.dispatchUnhandledMove(view, direction);
    }

    public void addDragEndListener(DragEndListener listener) {
        // Null is ignored, but duplicates are kept, and each copy is called.
        if (listener != null) {
            dragEndListeners.add(listener);
        }
    }

    public void removeDragEndListener(DragEndListener listener) {
        dragEndListeners.remove(listener);
    }

    public void clearDragEndListeners() {
        dragEndListeners.clear();
    }

    /**
     * Calls listeners in reverse order of registration. The list is cleared before the calls, so
     * each registration fires at most once, and a listener that registers again from onDragEnd
     * waits for the next notification.
     */
    public void notifyDragEnd() {
        Collections.reverse(dragEndListeners);
        DragEndListener[] listeners = (DragEndListener[]) dragEndListeners.toArray(new DragEndListener[dragEndListeners.size()]);
        dragEndListeners.clear();

        DragEndListener[]  array = listeners;
        int len = listeners.length;
        for (int i = 0; i < len; i++) {
            DragEndListener listener = array[i];
            listener.onDragEnd();
        }
    }

    private void updateDragPosition(int x, int y) {
        dragObject.dragView.move(x, y);
        // Fires once per drag when the distance from the down point first exceeds the slop, e.g.
        // down (100,100) to (103,104) is 5 pixels.
        if (!hasMoved && (int) Math.hypot(downX - x, downY - y) > touchSlop) {
            hasMoved = true;
            notifyDragEnd();
        }

        int[] contextPoint = tmpLoc;
        // findDropTarget leaves the point relative to the target in tmpLoc, and that becomes the
        // drag object's position.
        DropTarget dropTarget = findDropTarget(x, y, contextPoint);
        dragObject.x = contextPoint[0];
        dragObject.y = contextPoint[1];

        if (dropTarget != null) {
            // A delegate, when present, stands in for the target throughout: it gets enter, over
            // and exit, and becomes currentTarget.
            DropTarget delegate = dropTarget.getDropTargetDelegate(dragObject);
            if (delegate == null) {
                delegate = dropTarget;
            }
            // Exit and enter are sent only when the target changes, and exit on the old target
            // comes first.
            if (currentTarget != delegate) {
                if (currentTarget != null) {
                    currentTarget.onDragExit(dragObject);
                }
                delegate.onDragEnter(dragObject);
            }
            delegate.onDragOver(dragObject);
            dropTarget = delegate;
        } else if (currentTarget != null) {
            currentTarget.onDragExit(dragObject);
        }

        currentTarget = dropTarget;
        // Adds the step length, truncated per step, e.g. a move from (0,0) to (3,4) adds 5.
        totalMove = (int) (totalMove + Math.sqrt(Math.pow(lastPos[0] - x, 2.0) + Math.pow(lastPos[1] - y, 2.0)));
        lastPos[0] = x;
        lastPos[1] = y;

        if (scrollListener != null && scrollView != null) {
            // With scrollZone 40, zero padding and width 1080, the left zone is x < 40 and the
            // right zone is x > 1040.
            if (x < scrollZone + scrollPaddingStart) {
                // Arms only when not already waiting and the total movement exceeds the slop, so a
                // drag that starts inside the zone does not page at once. If the callback returns
                // false, no scroll is posted, but the state still reads waiting.
                if (scrollState == SCROLL_OUTSIDE_ZONE && totalMove > touchSlop) {
                    scrollState = SCROLL_WAITING_IN_ZONE;
                    // Horizontal mode passes y as the second argument, and vertical mode passes
                    // -1.
                    int distance = verticalScroll ? -1 : y;
                    if (scrollListener.onEnterScrollArea(x, distance, 0)) {
                        scrollRunnable.setScrollDirection(0);
                        handler.postDelayed(scrollRunnable, 600);
                    }
                }
            } else if (x > scrollView.getWidth() - scrollZone - scrollPaddingEnd) {
                if (scrollState == SCROLL_OUTSIDE_ZONE && totalMove > touchSlop) {
                    scrollState = SCROLL_WAITING_IN_ZONE;
                    int distance = verticalScroll ? -1 : y;
                    if (scrollListener.onEnterScrollArea(x, distance, 1)) {
                        scrollRunnable.setScrollDirection(1);
                        handler.postDelayed(scrollRunnable, 600);
                    }
                }
            } else {
                // In vertical mode the top and bottom bands are also tested, with direction 0 for
                // the top and 1 for the bottom.
                boolean canScroll = false;
                if (verticalScroll) {
                    if (y < scrollZone + scrollPaddingStart) {
                        canScroll = true;
                        if (scrollState == SCROLL_OUTSIDE_ZONE && totalMove > touchSlop) {
                            scrollState = SCROLL_WAITING_IN_ZONE;
                            if (scrollListener.onEnterScrollArea(x, y, 0)) {
                                scrollRunnable.setScrollDirection(0);
                                handler.postDelayed(scrollRunnable, 600);
                            }
                        }
                    } else if (y > scrollView.getHeight() - scrollZone - scrollPaddingEnd) {
                        canScroll = true;
                        if (scrollState == SCROLL_OUTSIDE_ZONE && totalMove > touchSlop) {
                            scrollState = SCROLL_WAITING_IN_ZONE;
                            if (scrollListener.onEnterScrollArea(x, y, 1)) {
                                scrollRunnable.setScrollDirection(1);
                                handler.postDelayed(scrollRunnable, 600);
                            }
                        }
                    }
                }
                // Leaving every zone while waiting removes the posted scroll and tells the
                // callback.
                if (!canScroll && scrollState == SCROLL_WAITING_IN_ZONE) {
                    scrollState = SCROLL_OUTSIDE_ZONE;
                    scrollRunnable.setScrollDirection(1);
                    handler.removeCallbacks(scrollRunnable);
                    scrollListener.onExitScrollArea();
                }
            }
        }
    }

    /**
     * Handles every event while a drag is live and returns true; when idle it does nothing and
     * returns false.
     */
    public boolean onTouchDrag(MotionEvent event) {
        boolean result = false;
        if (dragging) {
            int action = event.getAction();
            int[] pos = clampToVisible(event.getX(), event.getY());
            int x = pos[0];
            int y = pos[1];
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // A down inside a side zone, measured without the scroll padding, posts a page
                    // scroll with the runnable's last direction.
                    if (scrollView != null && scrollListener != null && (x < scrollZone || x > scrollView.getWidth() - scrollZone)) {
                        scrollState = SCROLL_WAITING_IN_ZONE;
                        handler.postDelayed(scrollRunnable, 600);
                    } else {
                        scrollState = SCROLL_OUTSIDE_ZONE;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Moves to the release point first, so the final target gets its enter and
                    // over calls before the drop.
                    updateDragPosition(x, y);
                    handler.removeCallbacks(scrollRunnable);
                    if (dragging) {
                        drop((float) x, (float) y);
                    }
                    endDrag();
                    // Drag-end listeners that never fired are discarded along with the gesture.
                    clearDragEndListeners();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateDragPosition(x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    clearDragEndListeners();
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * dragComplete is set before onDragExit, so the target can tell that this exit ends the drag.
     * The source always hears onDropCompleted, with success only if a target was found and
     * acceptDrop agreed. The target is cast to View, so every registered drop target must be a
     * View.
     */
    private void drop(float x, float y) {
        boolean accepted = true;
        int[] contextPoint = tmpLoc;
        DropTarget dropTarget = findDropTarget((int) x, (int) y, contextPoint);
        dragObject.x = contextPoint[0];
        dragObject.y = contextPoint[1];
        if (dropTarget != null) {
            dragObject.dragComplete = true;
            dropTarget.onDragExit(dragObject);
            if (dropTarget.acceptDrop(dragObject)) {
                dropTarget.onDrop(dragObject);
            } else {
                accepted = false;
            }
        } else {
            accepted = false;
        }
        dragObject.dragSource.onDropCompleted((View) dropTarget, dragObject, accepted);
    }

    private DropTarget findDropTarget(int x, int y, int[] contextPoint) {
        Rect rect = hitRect;
        ArrayList list = dropTargets;
        // Scans from the last added target to the first, so a later registration wins where
        // targets overlap.
        for (int i = list.size() - 1; i >= 0; i--) {
            DropTarget dropTarget = (DropTarget) list.get(i);
            if (dropTarget.isDropEnabled()) {
                dropTarget.getHitRect(rect);
                dropTarget.getLocationInDragLayer(contextPoint);
                // getHitRect is in parent coordinates; shifting it by the drag-layer location
                // minus left and top moves it into drag-layer coordinates, e.g. left 20 at
                // drag-layer x 120 shifts it by 100.
                rect.offset(contextPoint[0] - dropTarget.getLeft(), contextPoint[1] - dropTarget.getTop());
                // Delegate lookup sees the raw drag-layer coordinates.
                dragObject.x = x;
                dragObject.y = y;
                if (rect.contains(x, y)) {
                    DropTarget delegate = dropTarget.getDropTargetDelegate(dragObject);
                    if (delegate != null) {
                        dropTarget = delegate;
                        dropTarget.getLocationInDragLayer(contextPoint);
                    }
                    // Turns the location into a target-relative point, e.g. a target at (200,300)
                    // touched at (250,320) gives (50,20).
                    contextPoint[0] = x - contextPoint[0];
                    contextPoint[1] = y - contextPoint[1];
                    return dropTarget;
                }
            }
        }
        return null;
    }

    public void setScrollCallback(DragScrollCallback callback) {
        scrollListener = callback;
    }

    /**
     * Alias of setScrollCallback; the two share one field, so the last call wins.
     */
    public void setDragScroller(DragScrollCallback callback) {
        setScrollCallback(callback);
    }

    public void setScrollZoneOffset(int start, int end) {
        setScrollPadding(start, end);
    }

    /**
     * In edit mode items are dragged without the long press.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Drops a drag in progress and any pending edge scroll, for a fresh start.
     */
    public void reset() {
        if (dragging) {
            cancelDrag();
        }
        handler.removeCallbacks(scrollRunnable);
        scrollState = SCROLL_OUTSIDE_ZONE;
        totalMove = 0;
        clearDragEndListeners();
    }

    public void setVerticalScroll(boolean vertical) {
        verticalScroll = vertical;
    }

    public void setWindowToken(IBinder token) {
        windowToken = token;
    }

    public void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        dragListeners.remove(listener);
    }

    public void removeListener(DragListener listener) {
        removeDragListener(listener);
    }

    public void addDropTarget(DropTarget dropTarget) {
        dropTargets.add(dropTarget);
    }

    public void removeDropTarget(DropTarget dropTarget) {
        dropTargets.remove(dropTarget);
    }

    public void setScrollView(View view) {
        scrollView = view;
    }

    /**
     * Returns null after endDrag, and throws before the first drag because dragObject is still
     * null then.
     */
    DragView getDragView() {
        return dragObject.dragView;
    }

    public void setScrollPadding(int start, int end) {
        scrollPaddingStart = start;
        scrollPaddingEnd = end;
    }

    /**
     * Lets a drag started here use a down point that another controller's handleTouch recorded.
     */
    public void copyDownPosition(DragController other) {
        downX = other.downX;
        downY = other.downY;
    }

    DropTarget getCurrentTarget() {
        return currentTarget;
    }
}
