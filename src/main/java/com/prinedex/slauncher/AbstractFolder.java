package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The open view of a folder: its name over a grid (contentLayout) of its items, shown in the
 * drag layer over its folder icon. Folder shows the folders of the home screen, AllAppsFolder
 * those of all apps.
 * <p>
 * The folder listens to its FolderInfo: items added, removed or updated there get their views
 * here (FolderPopulateRunnable, FolderRemoveViewsTask, FolderContentUpdater), and the grid grows
 * or shrinks to fit them. A long press on an item drags it out of the folder; within the open
 * folder the other items make way while it hovers (FolderRefreshListener), and leaving the
 * folder during a drag closes it (FolderCloseTimerListener). A folder left with at most one item is
 * dissolved.
 * <p>
 * state is 0 while closed, 1 while the open or close animation runs and 2 while open.
 */
public abstract class AbstractFolder extends LinearLayout implements DragSource, DropTarget,
        View.OnClickListener, View.OnLongClickListener, FolderListener {

    static final int STATE_CLOSED = 0;
    static final int STATE_ANIMATING = 1;
    static final int STATE_OPEN = 2;

    /** Delay before the items make way for a hovering item. */
    private static final int REORDER_DELAY = 250;
    /** Delay before a drag that left the folder closes it. */
    private static final int EXIT_DELAY = 800;
    private static final int REORDER_ANIMATION_DURATION = 230;

    protected Launcher launcher;
    /** The launcher the folder is shown in (the same as launcher). */
    Launcher host;
    protected DragController dragController;

    protected FolderInfo info;
    /** The folder's info under the name the all-apps views read (the same as info). */
    FolderInfo mFolderInfo;

    /** The grid of item views. content and mContent are the same grid. */
    protected CellLayout contentLayout;
    CellLayout content;
    CellLayout mContent;

    protected AbstractFolderIcon folderIcon;
    /** The folder icon this folder opens from. */
    protected View folderView;
    /** The bar above the grid with the name and the buttons. */
    protected View topView;
    FolderEditText nameView;
    private View openButton;
    private View addButton;

    /** Click on the bar's open button; null hides it. */
    protected View.OnClickListener touchListener;
    /** Click on the bar's add button; null hides it. */
    protected View.OnClickListener dropListener;

    /** The item dragged out of this folder and its view, while a drag from here runs. */
    protected Object currentDragInfo;
    protected View currentDragView;
    /** The cell the dragged item lands in when dropped back (the same array as emptyCell). */
    final int[] emptyCell = new int[2];
    protected int[] cellPosition = emptyCell;
    final int[] targetCell = new int[2];
    private final int[] previousTargetCell = new int[] {-1, -1};

    protected boolean itemPlaced;
    protected boolean dimensionsChanged;
    protected boolean longPressDrag;
    private boolean dragInProgress;
    private boolean itemAddedBackViaIcon;
    private boolean suppressIconReturn;
    private boolean suppressOnRemove;

    protected int contentColumns;
    protected int contentRows;
    /** Height of the folder beyond its grid: the bar. */
    protected int extraHeight;
    protected int maxCountX;
    protected int maxCountY;

    int state = STATE_CLOSED;
    private boolean open;
    boolean pendingContentSetup;
    boolean pendingSetup;
    boolean rearrangePending;
    private boolean editingName;
    private boolean autoSorting;
    private CharSequence hintText;

    AnimationEndCallback openListener;

    /** Items put into the open folder from the tray; mTrayItems, selection and folderInfo name it. */
    final ArrayList trayItems = new ArrayList();
    final ArrayList mTrayItems = trayItems;
    final ArrayList selection = trayItems;
    final ArrayList folderInfo = trayItems;

    private final ResettableTimer reorderTimer = new ResettableTimer();
    private final ResettableTimer exitTimer = new ResettableTimer();
    private final LayoutInflater inflater;

    public AbstractFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
            host = launcher;
        }
        maxCountX = LauncherModel.getCellCountX();
        maxCountY = LauncherModel.getCellCountY();
        hintText = context.getString(R.string.folder_hint_text);
        // The drag layer places the folder at the x and y of these params.
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.customPosition = true;
        setLayoutParams(lp);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (CellLayout) findViewById(R.id.folder_content);
        content = contentLayout;
        mContent = contentLayout;
        contentLayout.setCellCount(1, 1);
        contentColumns = 1;
        contentRows = 1;

        topView = findViewById(R.id.folder_top);
        nameView = (FolderEditText) findViewById(R.id.folder_name);
        nameView.setFolder(this);
        nameView.setHint(hintText);
        nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startEditingName();
                }
            }
        });
        nameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    finishTitleEdit(true);
                    return true;
                }
                return false;
            }
        });

        openButton = findViewById(R.id.folder_open_button);
        addButton = findViewById(R.id.folder_add_button);
        bindButton(openButton, touchListener);
        bindButton(addButton, dropListener);
    }

    private static void bindButton(View button, View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
            button.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        }
    }

    // =====================================================================================
    // Binding

    public void setDragController(DragController controller) {
        if (dragController == controller) {
            return;
        }
        if (open && dragController != null) {
            dragController.removeDropTarget(this);
        }
        dragController = controller;
        if (open && dragController != null) {
            dragController.addDropTarget(this);
        }
    }

    public void setFolderIcon(AbstractFolderIcon icon) {
        folderIcon = icon;
        folderView = icon;
    }

    /**
     * Shows info: its name, and its items in a grid just big enough for them. The folder listens
     * to info from now on.
     */
    public void bind(FolderInfo info) {
        this.info = info;
        mFolderInfo = info;
        nameView.setText(info.title);
        // Items keep the order of their saved cells.
        ArrayList items = new ArrayList(info.items);
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                ItemInfo itemA = (ItemInfo) a;
                ItemInfo itemB = (ItemInfo) b;
                if (itemA.cellY != itemB.cellY) {
                    return itemA.cellY < itemB.cellY ? -1 : 1;
                }
                return itemA.cellX < itemB.cellX ? -1 : (itemA.cellX == itemB.cellX ? 0 : 1);
            }
        });
        setupContentDimensions(items.size());
        new FolderPopulateRunnable(this, items).run();
        if (autoSorting) {
            arrangeChildren(getItemViews(true));
        }
        info.addListener(this);
    }

    public FolderInfo getInfo() {
        return info;
    }

    /**
     * With auto sorting the items stand in the order of their labels.
     */
    public void setAutoSortingMode(boolean autoSorting) {
        this.autoSorting = autoSorting;
        if (autoSorting && contentLayout != null) {
            arrangeChildren(getItemViews(true));
        }
    }

    public void setOnFinishFolderOpenListener(AnimationEndCallback listener) {
        openListener = listener;
    }

    // =====================================================================================
    // Items

    /**
     * The number of item views in the grid; an item being dragged out is not counted.
     */
    public int getItemCount() {
        return contentLayout.getPageChildCount();
    }

    public boolean isFull() {
        return getItemCount() >= maxCountX * maxCountY;
    }

    /**
     * No item can come in now: the folder is full. The all-apps views ask under these names.
     */
    public boolean isBusy() {
        return isFull();
    }

    public boolean isNewFolder() {
        return isFull();
    }

    /**
     * The item views in reading order (row by row). With includeDragged false, the view of an
     * item being dragged is left out.
     */
    public ArrayList<TextView> getItemViews(boolean includeDragged) {
        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < contentLayout.getPageChildCount(); i++) {
            View child = contentLayout.getPageChildAt(i);
            if (!includeDragged && child == currentDragView) {
                continue;
            }
            children.add(child);
        }
        Collections.sort(children, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                CellLayout.LayoutParams la = (CellLayout.LayoutParams) a.getLayoutParams();
                CellLayout.LayoutParams lb = (CellLayout.LayoutParams) b.getLayoutParams();
                int ia = la.cellY * contentLayout.getCellCountX() + la.cellX;
                int ib = lb.cellY * contentLayout.getCellCountX() + lb.cellX;
                return ia < ib ? -1 : (ia == ib ? 0 : 1);
            }
        });
        ArrayList<TextView> views = new ArrayList<TextView>();
        for (View child : children) {
            views.add((TextView) child);
        }
        return views;
    }

    public View findViewForItem(Object item) {
        for (int i = 0; i < contentLayout.getPageChildCount(); i++) {
            View child = contentLayout.getPageChildAt(i);
            if (child.getTag() == item) {
                return child;
            }
        }
        return null;
    }

    /**
     * Gives item a free cell of the grid: its own saved cell when that is free, else the first
     * free one. Returns false when the grid is full.
     */
    boolean findEmptyCell(IconBackedItem item) {
        if (item.cellX >= 0 && item.cellY >= 0 && item.cellX < contentLayout.getCellCountX()
                && item.cellY < contentLayout.getCellCountY()
                && !contentLayout.isOccupied(item.cellX, item.cellY)) {
            return true;
        }
        int[] cell = new int[2];
        if (contentLayout.findCellForSpan(cell, 1, 1)) {
            item.cellX = cell[0];
            item.cellY = cell[1];
            return true;
        }
        return false;
    }

    /**
     * Puts a view of item into its cell (item.cellX, item.cellY).
     */
    View addItemView(IconBackedItem item) {
        View view = createItemView(item);
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1);
        contentLayout.addViewToCellLayout(view, -1, (int) item.id, lp, true);
        return view;
    }

    /**
     * Places a view of item in a free cell; false when there is none.
     */
    public boolean addItem(IconBackedItem item) {
        if (!findEmptyCell(item)) {
            return false;
        }
        addItemView(item);
        return true;
    }

    private View createItemView(IconBackedItem item) {
        BubbleTextView view = (BubbleTextView) inflater.inflate(R.layout.application,
                contentLayout.getChildrenLayout(), false);
        float iconSize = launcher.getIconSize();
        if (item instanceof ShortcutInfo) {
            view.bindItem((ShortcutInfo) item, launcher.getIconCache(), iconSize);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BubbleIconDrawable(item.loadIcon(launcher.getIconCache()), iconSize), null, null);
            view.setText(item.title);
            view.setTag(item);
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    /**
     * Moves the view of item to the cell x, y; an item already there takes the item's old cell.
     */
    public void placeItem(IconBackedItem item, int x, int y) {
        View view = findViewForItem(item);
        if (view == null) {
            return;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        View occupant = contentLayout.getChildAt(x, y);
        if (occupant != null && occupant != view) {
            CellLayout.LayoutParams olp = (CellLayout.LayoutParams) occupant.getLayoutParams();
            olp.cellX = lp.cellX;
            olp.cellY = lp.cellY;
            IconBackedItem other = (IconBackedItem) occupant.getTag();
            other.cellX = lp.cellX;
            other.cellY = lp.cellY;
            onItemPositionChanged(other);
        }
        lp.cellX = x;
        lp.cellY = y;
        item.cellX = x;
        item.cellY = y;
        onItemPositionChanged(item);
        contentLayout.refreshCells();
        contentLayout.requestLayout();
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    /**
     * An item came into the folder through its info.
     */
    void onItemAdded(IconBackedItem item) {
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    /**
     * The item got a new cell in the folder. The items of all-apps folders are saved by the
     * all-apps views, which write every item's place after a change; Folder saves its own.
     */
    protected void onItemPositionChanged(IconBackedItem item) {
    }

    /**
     * Items are put into the open folder from the tray; view is the tray's view of the item and
     * from its rect in the drag layer (empty when there is none), where the new view flies in
     * from.
     */
    public void addItemFromTray(IconBackedItem item, View view, Rect from) {
        itemAddedBackViaIcon = false;
        info.addItem(item);
        View added = findViewForItem(item);
        if (added instanceof TextView) {
            post(new FolderDropRunnable(this, (TextView) added, from != null ? from : new Rect(), view));
        }
    }

    public void addFromTray(IconBackedItem item, View view, Rect from) {
        addItemFromTray(item, view, from);
    }

    // =====================================================================================
    // Grid

    /**
     * Sizes the grid for count items: as many columns as rows or one more, within the maximum
     * grid. Items outside the new grid are laid out anew.
     */
    void setupContentDimensions(int count) {
        int columns = 1;
        while (columns * columns < count && columns < maxCountX) {
            columns++;
        }
        int rows = Math.max(1, (count + columns - 1) / columns);
        rows = Math.min(rows, maxCountY);
        if (columns != contentLayout.getCellCountX() || rows != contentLayout.getCellCountY()) {
            contentLayout.setCellCount(columns, rows);
            contentColumns = columns;
            contentRows = rows;
            arrangeChildren(getItemViews(true));
            if (open) {
                positionPreviewOverTarget();
            }
        }
        contentColumns = columns;
        contentRows = rows;
    }

    /**
     * Sizes the grid for count items and lays the items out in reading order.
     */
    void setupContentForNumItems(int count) {
        setupContentDimensions(count);
        arrangeChildren(getItemViews(true));
        if (open) {
            positionPreviewOverTarget();
        }
        requestLayout();
    }

    /**
     * Puts views into consecutive cells in the given order (by label with auto sorting).
     */
    void arrangeChildren(ArrayList<TextView> views) {
        if (autoSorting) {
            Collections.sort(views, new ViewLabelComparator(this));
        }
        int columns = contentLayout.getCellCountX();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            int x = i % columns;
            int y = i / columns;
            lp.cellX = x;
            lp.cellY = y;
            IconBackedItem item = (IconBackedItem) view.getTag();
            if (item.cellX != x || item.cellY != y) {
                item.cellX = x;
                item.cellY = y;
                onItemPositionChanged(item);
            }
        }
        contentLayout.refreshCells();
        contentLayout.requestLayout();
    }

    /**
     * The items between the empty cell and target move one cell towards the empty cell, which
     * then is at target.
     */
    void reorderItems(int[] empty, int[] target) {
        int columns = contentLayout.getCellCountX();
        int from = empty[1] * columns + empty[0];
        int to = target[1] * columns + target[0];
        if (from == to) {
            return;
        }
        int step = to > from ? 1 : -1;
        int delay = 0;
        for (int i = from + step; step > 0 ? i <= to : i >= to; i += step) {
            View view = contentLayout.getChildAt(i % columns, i / columns);
            if (view == null) {
                continue;
            }
            int dest = i - step;
            if (contentLayout.animateChildToPosition(view, dest % columns, dest / columns,
                    REORDER_ANIMATION_DURATION, delay)) {
                IconBackedItem item = (IconBackedItem) view.getTag();
                item.cellX = dest % columns;
                item.cellY = dest / columns;
                onItemPositionChanged(item);
                delay += 30;
            }
        }
        emptyCell[0] = target[0];
        emptyCell[1] = target[1];
    }

    void refreshLayout() {
        contentLayout.refreshCells();
        contentLayout.requestLayout();
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    // =====================================================================================
    // Open and close

    public boolean isOpen() {
        return open;
    }

    /**
     * Opens the folder over its icon. A folder not yet in the drag layer is handed to the
     * launcher, which adds it there and opens it.
     */
    public void open(boolean animate) {
        if (open) {
            return;
        }
        if (getParent() == null) {
            launcher.openFolder(this);
            return;
        }
        open = true;
        if (info != null) {
            info.opened = true;
        }
        if (dragController != null) {
            dragController.addDropTarget(this);
        }
        if (pendingContentSetup || pendingSetup || rearrangePending) {
            pendingContentSetup = false;
            pendingSetup = false;
            rearrangePending = false;
            setupContentForNumItems(getItemCount());
        }
        positionPreviewOverTarget();
        if (animate) {
            setAlpha(0.0f);
            setScaleX(0.8f);
            setScaleY(0.8f);
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("alpha", 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f));
            anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            anim.addListener(new FolderOpenAnimListener(this));
            setLayerType(LAYER_TYPE_HARDWARE, null);
            anim.start();
        } else {
            setAlpha(1.0f);
            setScaleX(1.0f);
            setScaleY(1.0f);
            sendCustomAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                    String.format(getContext().getString(R.string.folder_opened),
                            contentLayout.getCellCountX(), contentLayout.getCellCountY()));
            state = STATE_OPEN;
            completeOpen();
            updateAfterOpen();
            if (openListener != null) {
                openListener.onAnimationEnd();
            }
        }
    }

    /**
     * The open animation has ended: the folder draws normally again and set-ups that waited for
     * the animation are done.
     */
    void completeOpen() {
        setLayerType(LAYER_TYPE_NONE, null);
        if (pendingContentSetup || pendingSetup || rearrangePending) {
            pendingContentSetup = false;
            pendingSetup = false;
            rearrangePending = false;
            setupContentForNumItems(getItemCount());
        }
        showTopView();
    }

    /**
     * After opening, the folder takes the focus for key and accessibility navigation.
     */
    void updateAfterOpen() {
        requestFocus();
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    public void close(boolean animate) {
        if (!open) {
            return;
        }
        open = false;
        if (info != null) {
            info.opened = false;
        }
        finishTitleEdit(true);
        reorderTimer.cancel();
        exitTimer.cancel();
        if (animate && getParent() != null) {
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("alpha", 0.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f));
            anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            anim.addListener(new FolderCloseListener(this));
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setLayerType(LAYER_TYPE_NONE, null);
                }
            });
            setLayerType(LAYER_TYPE_HARDWARE, null);
            anim.start();
        } else {
            onCloseComplete();
            state = STATE_CLOSED;
        }
    }

    /**
     * Closes the folder through the launcher, which forgets it as its open folder.
     */
    void closeFolder() {
        launcher.closeFolder(this, true);
    }

    /**
     * The folder has closed: it leaves the drag layer and the drop targets, and a folder left with
     * at most one item is dissolved.
     */
    void onCloseComplete() {
        if (dragController != null) {
            dragController.removeDropTarget(this);
        }
        trayItems.clear();
        clearFocus();
        onFolderClosed();
        launcher.onFolderClosed(this);
        if (rearrangePending) {
            rearrangePending = false;
            setupContentForNumItems(getItemCount());
        }
        if (!dragInProgress && getItemCount() <= 1) {
            dissolve();
        }
    }

    /**
     * Told once the folder has closed.
     */
    protected abstract void onFolderClosed();

    /**
     * Sizes the folder for its grid and places it over its icon in the drag layer.
     */
    protected abstract void positionPreviewOverTarget();

    /**
     * The folder has at most one item left: an open folder closes; a closed one goes away
     * (dissolveFolder).
     */
    void dissolve() {
        if (open) {
            close(true);
        } else if (!dragInProgress) {
            dissolveFolder();
        }
    }

    void onSingleItemLeft() {
        dissolve();
    }

    void onFewItemsLeft() {
        dissolve();
    }

    /**
     * Takes the closed folder, left with at most one item, away. An all-apps folder stays: the
     * all-apps views keep their folders in their own model; Folder replaces itself on the home
     * screen by its last item.
     */
    protected void dissolveFolder() {
    }

    /**
     * The grid's width for columns cells, with the padding of the grid.
     */
    int getContentWidth(int columns) {
        return contentLayout.getPaddingLeft() + contentLayout.getPaddingRight()
                + columns * contentLayout.getCellWidth()
                + Math.max(0, columns - 1) * contentLayout.getWidthGap();
    }

    int getContentHeight(int rows) {
        return contentLayout.getPaddingTop() + contentLayout.getPaddingBottom()
                + rows * contentLayout.getCellHeight()
                + Math.max(0, rows - 1) * contentLayout.getHeightGap();
    }

    /**
     * Works out extraHeight, the height of the bar above the grid.
     */
    void measureExtraHeight() {
        if (topView != null) {
            topView.measure(MeasureSpec.makeMeasureSpec(getContentWidth(contentColumns), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            extraHeight = topView.getMeasuredHeight();
        }
    }

    // =====================================================================================
    // Top bar and name

    void showTopView() {
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the bar above the grid, which is hidden while items are selected.
     */
    public void setVisibilityDimTopView(int visibility) {
        if (topView != null) {
            topView.setVisibility(visibility);
        }
    }

    void startEditingName() {
        if (editingName) {
            return;
        }
        editingName = true;
        post(new FolderHintResetTask(this));
        nameView.setSelection(nameView.getText().length());
    }

    /**
     * Ends the editing of the name; with commit the typed name becomes the folder's title.
     */
    void finishTitleEdit(boolean commit) {
        if (!editingName) {
            return;
        }
        editingName = false;
        if (commit && info != null) {
            String title = nameView.getText().toString();
            info.setTitle(title);
            LauncherModel.updateItemInDatabase(getContext(), info);
        } else if (info != null) {
            nameView.setText(info.title);
        }
        nameView.setHint(hintText);
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameView.getWindowToken(), 0);
        }
        nameView.clearFocus();
        requestFocus();
    }

    public boolean isEditingName() {
        return editingName;
    }

    public void doneEditingName() {
        finishTitleEdit(true);
    }

    /** The all-apps views ask for the name editing under these names. */
    public boolean isInEditState() {
        return isEditingName();
    }

    public void exitEditState() {
        doneEditingName();
    }

    public boolean isSelectionMode() {
        return isEditingName();
    }

    public void exitSelectionMode() {
        doneEditingName();
    }

    /**
     * The edit mode of the view the folder was opened from changed: the name editing ends and the
     * items show their state anew.
     */
    public void onEditModeChanged() {
        finishTitleEdit(true);
        contentLayout.refreshItemStates();
    }

    void sendCustomAccessibilityEvent(int type, String text) {
        AccessibilityManager am = (AccessibilityManager) getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(type);
            onInitializeAccessibilityEvent(event);
            event.getText().add(text);
            am.sendAccessibilityEvent(event);
        }
    }

    // =====================================================================================
    // Clicks and drags out of the folder

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof IconBackedItem) {
            IconBackedItem item = (IconBackedItem) tag;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            if (item.intent != null) {
                item.intent.setSourceBounds(new Rect(pos[0], pos[1],
                        pos[0] + v.getWidth(), pos[1] + v.getHeight()));
                launcher.startActivityFromItem(item.intent, item);
            }
        }
    }

    /**
     * A long press on an item drags it out of the folder; its cell stays free for it meanwhile.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!v.isInTouchMode() || dragController == null) {
            return false;
        }
        Object tag = v.getTag();
        if (!(tag instanceof IconBackedItem)) {
            return false;
        }
        finishTitleEdit(true);
        IconBackedItem item = (IconBackedItem) tag;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        emptyCell[0] = lp.cellX;
        emptyCell[1] = lp.cellY;
        previousTargetCell[0] = -1;
        previousTargetCell[1] = -1;
        currentDragInfo = item;
        currentDragView = v;
        itemPlaced = false;
        itemAddedBackViaIcon = false;
        onStartDrag();
        dragController.startDrag(v, this, item, DragController.DRAG_ACTION_MOVE);
        contentLayout.removeView(v);
        suppressOnRemove = true;
        info.removeItem(item);
        suppressOnRemove = false;
        return true;
    }

    public Object getCurrentDragInfo() {
        return currentDragInfo;
    }

    /**
     * When set, an item dragged out of the folder and dropped nowhere does not come back.
     */
    public void setSuppressIconReturnOnDropFail(boolean suppress) {
        suppressIconReturn = suppress;
    }

    protected void onStartDrag() {
        dragInProgress = true;
    }

    protected void onEndDrag() {
        dragInProgress = false;
        showTopView();
    }

    protected void resetDrag() {
        currentDragInfo = null;
        currentDragView = null;
        itemPlaced = false;
        suppressIconReturn = false;
        itemAddedBackViaIcon = false;
        previousTargetCell[0] = -1;
        previousTargetCell[1] = -1;
    }

    /**
     * An item is about to be dropped on the folder's icon; one dragged out of this folder comes
     * back that way.
     */
    void prepareForAdd() {
        if (dragInProgress) {
            itemAddedBackViaIcon = true;
        }
    }

    void onDropStarted() {
        prepareForAdd();
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        boolean backViaIcon = itemAddedBackViaIcon;
        if (target != this) {
            if (!success && !suppressIconReturn && !backViaIcon
                    && currentDragInfo instanceof IconBackedItem) {
                // Dropped nowhere: the item returns to the folder.
                info.addItem((IconBackedItem) currentDragInfo);
            }
        }
        onEndDrag();
        resetDrag();
        // An item on its way back through the icon is added only when its animation ends.
        if (!open && !backViaIcon && getItemCount() <= 1) {
            dissolve();
        }
    }

    // =====================================================================================
    // Drops into the folder

    @Override
    public boolean isDropEnabled() {
        return open;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        Object dragInfo = d.dragInfo;
        if (!(dragInfo instanceof IconBackedItem)) {
            return false;
        }
        int type = ((ItemInfo) dragInfo).itemType;
        return (type == ItemInfo.ITEM_TYPE_APPLICATION || type == ItemInfo.ITEM_TYPE_SHORTCUT
                || dragInfo instanceof AppInfo)
                && (dragInfo == currentDragInfo || !isFull());
    }

    @Override
    public void onDragEnter(DragObject d) {
        previousTargetCell[0] = -1;
        previousTargetCell[1] = -1;
        exitTimer.cancel();
    }

    /**
     * While an item of this folder hovers over another cell, the items make way after a short
     * delay.
     */
    @Override
    public void onDragOver(DragObject d) {
        if (!dragInProgress || currentDragInfo == null) {
            return;
        }
        int x = d.x - d.xOffset - contentLayout.getLeft();
        int y = d.y - d.yOffset - contentLayout.getTop();
        if (d.dragView != null) {
            x += d.dragView.getWidth() / 2;
            y += d.dragView.getHeight() / 2;
        }
        contentLayout.pixelToCell(x, y, targetCell);
        // The empty cell counts among the places an item can take.
        int columns = contentLayout.getCellCountX();
        int index = Math.min(targetCell[1] * columns + targetCell[0], getItemCount());
        targetCell[0] = index % columns;
        targetCell[1] = index / columns;
        if (targetCell[0] != previousTargetCell[0] || targetCell[1] != previousTargetCell[1]) {
            reorderTimer.cancel();
            reorderTimer.setListener(new FolderRefreshListener(this));
            reorderTimer.schedule(REORDER_DELAY);
            previousTargetCell[0] = targetCell[0];
            previousTargetCell[1] = targetCell[1];
        }
    }

    /**
     * A drag leaving the folder closes it after a while, so the item can be dropped behind it.
     */
    @Override
    public void onDragExit(DragObject d) {
        if (!d.dragComplete) {
            exitTimer.setListener(new FolderCloseTimerListener(this));
            exitTimer.schedule(EXIT_DELAY);
        }
        reorderTimer.cancel();
    }

    @Override
    public void onDrop(DragObject d) {
        onDragDropped(d);
    }

    /**
     * An item dropped in the folder: one dragged out of here takes its empty cell again, any
     * other becomes a new item.
     */
    public void onDragDropped(DragObject d) {
        IconBackedItem item;
        if (d.dragInfo instanceof AppInfo && !(info instanceof AllAppsFolderInfo)) {
            item = new ShortcutInfo((AppInfo) d.dragInfo);
        } else {
            item = (IconBackedItem) d.dragInfo;
        }
        if (item == currentDragInfo && currentDragView != null) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) currentDragView.getLayoutParams();
            item.cellX = lp.cellX = cellPosition[0];
            item.cellY = lp.cellY = cellPosition[1];
            contentLayout.addViewToCellLayout(currentDragView, -1, (int) item.id, lp, true);
            if (d.dragView != null && d.dragView.hasDrawn()) {
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, currentDragView, null);
            } else {
                currentDragView.setVisibility(VISIBLE);
            }
            itemPlaced = true;
            onItemPositionChanged(item);
            setupContentDimensions(getItemCount());
            dimensionsChanged = true;
        }
        info.addItem(item);
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    // =====================================================================================
    // FolderListener: the folder's info changed

    @Override
    public void onTitleChanged(CharSequence title) {
        if (!editingName) {
            nameView.setText(title);
        }
    }

    @Override
    public void onItemsAdded(ArrayList added) {
        ArrayList items = new ArrayList();
        for (Object o : added) {
            // An item whose view is here already (one dropped back in place) gets no second one.
            if (findViewForItem(o) == null) {
                items.add(o);
            }
        }
        if (items.isEmpty()) {
            return;
        }
        new FolderPopulateRunnable(this, items).run();
        if (autoSorting) {
            arrangeChildren(getItemViews(true));
        }
        for (Object o : items) {
            onItemAdded((IconBackedItem) o);
        }
        if (open) {
            positionPreviewOverTarget();
        }
    }

    @Override
    public void onItemsRemoved(ArrayList removed) {
        if (suppressOnRemove) {
            return;
        }
        new FolderRemoveViewsTask(this, findViewsForItems(removed)).run();
    }

    @Override
    public void onItemsUpdated(ArrayList added, ArrayList removed) {
        ArrayList toAdd = null;
        if (added != null) {
            toAdd = new ArrayList();
            for (Object o : added) {
                if (findViewForItem(o) == null) {
                    toAdd.add(o);
                }
            }
        }
        new FolderContentUpdater(this, findViewsForItems(removed), toAdd).run();
        if (autoSorting) {
            arrangeChildren(getItemViews(true));
        }
    }

    private ArrayList findViewsForItems(ArrayList items) {
        ArrayList views = new ArrayList();
        if (items != null) {
            for (Object o : items) {
                View v = findViewForItem(o);
                if (v != null) {
                    views.add(v);
                }
            }
        }
        return views;
    }

    @Override
    public void onItemChanged(IconBackedItem item) {
        View view = findViewForItem(item);
        if (view instanceof BubbleTextView && item instanceof ShortcutInfo) {
            ((BubbleTextView) view).bindItem((ShortcutInfo) item, launcher.getIconCache(),
                    launcher.getIconSize());
        } else if (view instanceof TextView) {
            ((TextView) view).setText(item.title);
        }
        if (autoSorting) {
            arrangeChildren(getItemViews(true));
        }
    }

    /**
     * The items of the info were loaded anew (after apps were chosen for the folder).
     */
    @Override
    public void onLoaded() {
        new FolderContentRunnable(this).run();
    }

    @Override
    public void onContentsChanged() {
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    // =====================================================================================
    // Touch

    /**
     * The folder takes every touch, so nothing behind it reacts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && open && !editingName) {
            closeFolder();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof DragLayer.LayoutParams && ((DragLayer.LayoutParams) lp).customPosition
                && lp.width > 0 && lp.height > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
