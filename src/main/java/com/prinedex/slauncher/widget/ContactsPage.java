/*
 * Lays out a fixed row of four contact items, each with its own delete button, for a home screen
 * contacts widget. Items are inflated first and buttons added after them, so children 0..3 are
 * items and 4..7 their buttons, and the methods below pair them by that index offset. Measuring
 * gives each item an equal horizontal slot capped at a maximum size and shrinks buttons by the
 * same ratio; layout centres items in their slots and hangs each button over its item's top right
 * corner. An item with a null tag is treated as empty: edit mode hides its button and onDraw
 * paints a default caption over its title. setImages must run before resetItem or updateImage,
 * which read the stored image array.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class ContactsPage extends LinearLayout {

    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;

    /**
     * Number of items per page; slot indices passed to the item methods below address the first
     * ITEM_COUNT children.
     */
    public static final int ITEM_COUNT = 4;

    private static final String TAG = "ContactsPage";
    private static final boolean DEBUG = false;

    private int maxItemWidth;
    private int maxItemHeight;

    private int maxDeleteWidth;
    private int maxDeleteHeight;

    /**
     * Extra right inset subtracted from the usable width before it is split into slots, set
     * through setPagePaddingRight.
     */
    private int pagePaddingRight;

    /**
     * Placeholder pictures stored by setImages, indexed by slot and reused when a slot is reset or
     * refreshed.
     */
    private Drawable[] images;
    /**
     * Caption image painted over the title area of each empty item in onDraw.
     */
    private Drawable defaultText;

    public ContactsPage(Context context) {
        this(context, null);
    }

    public ContactsPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        Resources res = getResources();

        maxItemWidth = res.getDimensionPixelSize(R.dimen.widget_contacts_item_maxwidth);
        maxItemHeight = res.getDimensionPixelSize(R.dimen.widget_contacts_item_maxheight);

        maxDeleteWidth = res.getDimensionPixelSize(R.dimen.widget_contacts_delete_maxwidth);
        maxDeleteHeight =  res.getDimensionPixelSize(R.dimen.widget_contacts_delete_maxheight);

        // children 0..ITEM_COUNT-1 are the items, the following ITEM_COUNT children their delete buttons
        for (int i = 0; i < ITEM_COUNT; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.contacts_widget_item, this, true);
        }

        for (int i = 0; i < ITEM_COUNT; i++) {
            ImageView deleteButton = new ImageView(getContext());
            deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            deleteButton.setVisibility(GONE);

            addView(deleteButton);
        }

        // A ViewGroup skips its own onDraw by default; clearing that flag lets the default
        // captions be painted.
        setWillNotDraw(false);
        defaultText = getResources().getDrawable(R.drawable.contact_text_default);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - pagePaddingRight;
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        final int count = getChildCount();

        // e.g. a usable width of 280 gives 70 px slots, so with a maximum item width of 80 each
        // item becomes 70 wide.
        int slotWidth = width / ITEM_COUNT;
        int itemWidth = Math.min(maxItemWidth, slotWidth);
        int itemHeight = Math.min(maxItemHeight, height);

        int deleteWidth = maxDeleteWidth;
        int deleteHeight = maxDeleteHeight;

        // Buttons shrink by the same ratio as the item width; e.g. items reduced to 70 of a
        // maximum 80 turn a 40x40 button into 35x35.
        if (itemWidth < maxItemWidth) {
            float s = (float)itemWidth/maxItemWidth;
            deleteWidth = (int)(deleteWidth * s);
            deleteHeight =  (int)(deleteHeight * s);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i < ITEM_COUNT)
                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            else
                child.measure(MeasureSpec.makeMeasureSpec(deleteWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(deleteHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - pagePaddingRight;
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        final int count = getChildCount();

        int slotWidth = width / ITEM_COUNT;
        int left2 = getPaddingLeft();
        int top2 = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i < ITEM_COUNT) {
                // Each item is centred in its own slot, slots running left to right from the left
                // padding.
                int childLeft = (slotWidth - child.getMeasuredWidth())/2 + left2;
                int childTop = (height - child.getMeasuredHeight())/2 + top2;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left2 += slotWidth;
            } else {
                // Items come before buttons in child order, so the paired item is already laid out
                // and its edges are current here.
                View parent = getChildAt(i - ITEM_COUNT);

                // delete button overlaps the top right corner of its item
                int childLeft = parent.getRight() - child.getMeasuredWidth()*2/3;
                // Clamped at 0 so the button never starts above the page's top edge; e.g. a 40 px
                // button over an item with right edge 90 and top 20 lands at left 64, top 10.
                int childTop = Math.max(0, parent.getTop() - child.getMeasuredHeight()/4);

                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }

    }

    /**
     * The slot must be an item index below ITEM_COUNT, since the lookup searches inside that
     * child.
     */
    public ContactsImageView getImage(int slot) {
        View v = getChildAt(slot);
        return (ContactsImageView) v.findViewById(R.id.image);
    }

    public TextView getTitle(int slot) {
        View v = getChildAt(slot);
        return (TextView) v.findViewById(R.id.title);
    }

    /**
     * The listener goes to each item rather than to the page, so clicks report the item view as
     * their source.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        final int count = getChildCount();
        for (int i = 0; i < count && i < ITEM_COUNT; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(l);
        }
    }

    /**
     * Only the buttons get this listener; a clicked button is the child at its item's slot plus
     * ITEM_COUNT.
     */
    public void setOnClickListenerDeleteButton(OnClickListener l) {
        final int count = getChildCount();
        for (int i = ITEM_COUNT; i < count; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(l);
        }
    }


    public void setEditMode(boolean editMode) {
        final int count = getChildCount();
        for (int i = ITEM_COUNT; i < count; i++) {
            View del = getChildAt(i);
            View parent = getChildAt(i - ITEM_COUNT);
            // A button is visible only in edit mode and only when its item carries a non-null tag.
            del.setVisibility((!editMode || parent.getTag() == null) ? GONE : VISIBLE);
        }
        invalidate();
    }

    /**
     * Returns a slot to the empty state: placeholder picture, normal frame, blank title and null
     * tag, which makes onDraw paint the default caption and edit mode hide the button.
     */
    public void resetItem(int slot) {
        View parent = getChildAt(slot);
        ContactsImageView imageItem = (ContactsImageView) parent.findViewById(R.id.image);
        TextView titleItem = (TextView) parent.findViewById(R.id.title);

        imageItem.setImageDrawable(images[slot]);
        imageItem.setFrameSet(false);
        titleItem.setText("");
        parent.setTag(null);
    }

    public void updateImage(int slot) {
        View parent = getChildAt(slot);
        ContactsImageView imageItem = (ContactsImageView) parent.findViewById(R.id.image);
        imageItem.setImageDrawable(images[slot]);
    }


    /**
     * Applies the shared background and frames to every item and clears its selected state;
     * placeholders are applied only when images is non-null, while deleteImages must hold one
     * drawable per button.
     */
    public void setImages(Drawable bg, Drawable frame, Drawable selectedFrame, Drawable[] images, Drawable[] deleteImages) {
        this.images = images;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i < ITEM_COUNT) {
                ContactsImageView image = (ContactsImageView) child.findViewById(R.id.image);
                image.setImageBackground(bg);
                image.setImageFrame(frame, selectedFrame);
                image.setFrameSet(false);
                if (images != null)
                    image.setImageDrawable(images[i]);
            } else
                ((ImageView)child).setImageDrawable(deleteImages[i-ITEM_COUNT]);
        }
    }

    public void setPagePaddingRight(int width) {
        this.pagePaddingRight = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left;
        int top;
        for (int i = 0; i < ITEM_COUNT; i++) {
            View parent = getChildAt(i);
            if (parent.getTag() == null) {
                TextView titleItem = (TextView) parent.findViewById(R.id.title);

                // The default caption is shrunk, never enlarged, to fit the item width and the
                // title height; e.g. a 200x40 caption over a 100 px item with a 40 px title gets s
                // = 0.5.
                float s = Math.min((float)parent.getWidth()/defaultText.getIntrinsicWidth(), (float)titleItem.getHeight()/defaultText.getIntrinsicHeight());
                int saveCount = 0;
                if (s < 1) {
                    saveCount = canvas.save();
                    // The pivot is the centre of the title area, so a caption drawn centred there
                    // stays centred after shrinking.
                    canvas.scale(s, s, parent.getLeft() + parent.getWidth()/2, parent.getTop() + titleItem.getTop() + titleItem.getHeight()/2);
                }
                left = parent.getLeft() + (parent.getWidth() - defaultText.getIntrinsicWidth())/2;
                top = parent.getTop() + titleItem.getTop();
                top += (titleItem.getHeight() - defaultText.getIntrinsicHeight())/2;
                defaultText.setBounds(left, top, left + defaultText.getIntrinsicWidth(), top + defaultText.getIntrinsicHeight());
                defaultText.draw(canvas);
                if (saveCount > 0)
                    canvas.restoreToCount(saveCount);
            }
        }
    }
}
