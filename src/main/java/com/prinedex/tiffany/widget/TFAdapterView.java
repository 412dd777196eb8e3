package com.prinedex.tiffany.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an Adapter, with one selected position. Subclasses lay
 * the children out; this class keeps the adapter, the positions and the listeners.
 */
public abstract class TFAdapterView<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;

    /**
     * Called when an item is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(TFAdapterView parent, View view, int position, long id);
    }

    /**
     * Called when an item is long-pressed; returns true when the long press was consumed.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(TFAdapterView parent, View view, int position, long id);
    }

    T mAdapter;
    /** Adapter position of the first child. */
    int mFirstPosition = 0;
    int mItemCount;
    int mOldItemCount;
    int mSelectedPosition = INVALID_POSITION;
    long mSelectedRowId = INVALID_ROW_ID;
    int mNextSelectedPosition = INVALID_POSITION;
    long mNextSelectedRowId = INVALID_ROW_ID;
    private int mOldSelectedPosition = INVALID_POSITION;
    private long mOldSelectedRowId = INVALID_ROW_ID;
    /** Set when the adapter reported a change that the layout has not taken in yet. */
    boolean mDataChanged;
    boolean mInLayout = false;
    boolean mBlockLayoutRequests = false;

    TFOnItemSelectedListener mOnItemSelectedListener;
    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener mOnItemLongClickListener;

    private DataSetObserver mDataSetObserver;

    public TFAdapterView(Context context) {
        super(context);
    }

    public TFAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getAdapter() {
        return mAdapter;
    }

    /**
     * Takes the new adapter, listens to its changes and starts over with its first item selected.
     */
    public void setAdapter(T adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mOldSelectedPosition = INVALID_POSITION;
        mOldSelectedRowId = INVALID_ROW_ID;
        mOldItemCount = mItemCount;
        if (adapter != null) {
            mItemCount = adapter.getCount();
            mDataSetObserver = new AdapterDataSetObserver();
            adapter.registerDataSetObserver(mDataSetObserver);
            int position = mItemCount > 0 ? 0 : INVALID_POSITION;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
        } else {
            mItemCount = 0;
            setSelectedPositionInt(INVALID_POSITION);
            setNextSelectedPositionInt(INVALID_POSITION);
        }
        mDataChanged = true;
        requestLayout();
    }

    public abstract View getSelectedView();

    public abstract void setSelection(int position);

    public int getCount() {
        return mItemCount;
    }

    public int getSelectedItemPosition() {
        return mNextSelectedPosition;
    }

    /**
     * The adapter's item at the selected position, or null when nothing is selected.
     */
    public Object getSelectedItem() {
        int selection = getSelectedItemPosition();
        if (mAdapter != null && mAdapter.getCount() > 0 && selection >= 0) {
            return mAdapter.getItem(selection);
        }
        return null;
    }

    /**
     * The adapter's item at the given position, or null without an adapter or outside its range.
     */
    public Object getAdapterItem(int position) {
        return (mAdapter == null || position < 0 || position >= mAdapter.getCount()) ? null
                : mAdapter.getItem(position);
    }

    public void setOnItemSelectedListener(TFOnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        mOnItemLongClickListener = listener;
    }

    /**
     * Calls the click listener, if any, with a click sound. Returns whether a listener was called.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    void setSelectedPositionInt(int position) {
        mSelectedPosition = position;
        mSelectedRowId = getItemIdAtPosition(position);
    }

    void setNextSelectedPositionInt(int position) {
        mNextSelectedPosition = position;
        mNextSelectedRowId = getItemIdAtPosition(position);
    }

    long getItemIdAtPosition(int position) {
        return (mAdapter == null || position < 0 || position >= mAdapter.getCount()) ? INVALID_ROW_ID
                : mAdapter.getItemId(position);
    }

    /**
     * Reports the selection to the listener when the position or the row id changed since the
     * last report.
     */
    void checkSelectionChanged() {
        if (mSelectedPosition != mOldSelectedPosition || mSelectedRowId != mOldSelectedRowId) {
            selectionChanged();
            mOldSelectedPosition = mSelectedPosition;
            mOldSelectedRowId = mSelectedRowId;
        }
    }

    void selectionChanged() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        int selection = getSelectedItemPosition();
        if (selection >= 0 && mAdapter != null) {
            View selectedView = getSelectedView();
            mOnItemSelectedListener.onItemSelected(this, selectedView, selection,
                    mAdapter.getItemId(selection));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    /**
     * Called after the adapter's data changed and before the new layout. Keeps the selection when
     * it is still inside the data, else moves it to the last item or to nothing.
     */
    void handleDataChanged() {
        final int count = mItemCount;
        if (count > 0) {
            int position = mNextSelectedPosition;
            if (position < 0) {
                position = 0;
            } else if (position >= count) {
                position = count - 1;
            }
            setNextSelectedPositionInt(position);
            setSelectedPositionInt(position);
        } else {
            setNextSelectedPositionInt(INVALID_POSITION);
            setSelectedPositionInt(INVALID_POSITION);
        }
        checkSelectionChanged();
    }

    @Override
    public void requestLayout() {
        if (!mBlockLayoutRequests && !mInLayout) {
            super.requestLayout();
        }
    }

    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            mDataChanged = true;
            mOldItemCount = mItemCount;
            mItemCount = mAdapter.getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mOldItemCount = mItemCount;
            mItemCount = 0;
            setSelectedPositionInt(INVALID_POSITION);
            setNextSelectedPositionInt(INVALID_POSITION);
            checkSelectionChanged();
            requestLayout();
        }
    }
}
