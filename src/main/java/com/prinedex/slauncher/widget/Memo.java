/*
 * Memo is a FrameLayout that shows memo text over theme drawables picked by a style name. accept()
 * rebuilds a plain TextView widget from a widget id's saved settings, and applyStyle() dresses an
 * EditText for live editing. Both reset the drawables and load background, overlay and, for color
 * index 3, ruled lines and a top bar. onMeasure turns the width and those drawables' sizes into
 * the content view's padding, and onDraw lays the drawables out around that padding, so one of the
 * two setup methods must run before the first measure. While attached, the view listens for a
 * theme broadcast on its own Handler.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

public class Memo extends FrameLayout implements WidgetFilter {

    private static final String TAG = "Memo";
    private static final boolean DEBUG = false;
    private TextView mContentView;
    private boolean mReceiverRegistered;
    /**
     * Built with this view and registered only between attach and detach, guarded by
     * mReceiverRegistered.
     */
    private MemoReceiver mThemeReceiver = new MemoReceiver(this);
    private Handler mHandler = null;
    private Drawable mBackground;
    private Drawable mBgOverlay;
    private Drawable mLineHorizontal;
    private Drawable mLineVertical;
    private Drawable mTopBar;
    /**
     * Filled from the background drawable's own padding; onDraw uses it as the inset for the lines
     * and overlay, and onMeasure uses its bottom.
     */
    private Rect mPadding = new Rect();
    /**
     * A density-scaled floor for the bottom padding, set only by accept() for color index 1.
     */
    private int mTopPadding;
    int mWidgetId;
    String mThemePackage;

    public Memo(Context context) {
        this(context, null);
    }

    public Memo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Memo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        // ViewGroups skip onDraw by default, so without this none of the theme drawables would be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Side and top margins scale with width, e.g. width 400 gives right 32 and top 20.
        int right = (int)(width * 0.08f);
        int top = (int)(width * 0.05f);

        // The bottom is the larger of the top margin plus mTopPadding and the background's bottom
        // padding less the side margin, e.g. max(0 + 20, 50 - 32) = 20.
        int bottom = Math.max(mTopPadding + top, mPadding.bottom - right);
        if (mTopBar != null) {
        	// The top bar covers the top strip, so the text starts below it and the bottom also
        	// gains a quarter of its height, e.g. a 40 px bar gives top 60 and bottom 30.
        	top += mTopBar.getIntrinsicHeight();
        	bottom += mTopBar.getIntrinsicHeight() / 4;
        }
        
        int left = right;
        if (mLineVertical != null) {
            // Leaves room for the vertical rule plus an equal gap, e.g. 32 + 2 * 3 = 38 for a 3 px
            // line.
            left += 2 * mLineVertical.getIntrinsicWidth();
        }
        
        mContentView.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children draw, so the text always lands on top of every drawable
        // painted here.
        if (mBackground != null) {
            mBackground.setBounds(0, 0, getWidth(), getHeight());
            mBackground.draw(canvas);
        }

        Rect r = mPadding;
        if (mLineVertical != null) {
        	// Undoes the padding added in onMeasure, so the rule sits at the side margin, e.g. 38
        	// - 6 = 32, spanning 32 to 35 with the text starting at 38.
        	int w = mContentView.getPaddingLeft() - 2 * mLineVertical.getIntrinsicWidth();
            mLineVertical.setBounds(w, r.top, w + mLineVertical.getIntrinsicWidth(), getHeight() - r.bottom);
            mLineVertical.draw(canvas);
        }

        if (mLineHorizontal != null) {
            // Rules start at the text's top padding and step by the line height, e.g. top 60, step
            // 50 and limit 200 give lines at 60, 110, 160 and 210.
            int top = mContentView.getPaddingTop();
            int cl = mContentView.getLineHeight();
            int b = mContentView.getHeight() - r.bottom;
            // One ruled line per text line, including the first one at or past the bottom edge.
            while (true) {
                mLineHorizontal.setBounds(r.left, top, getWidth() - r.right, top + mLineHorizontal.getIntrinsicHeight());
                mLineHorizontal.draw(canvas);

                if (top >= b) {
                    break;
                }
                top += cl;
            }
        }

        // The overlay comes after the rules so it is painted over them.
        if (mBgOverlay != null) {
            mBgOverlay.setBounds(r.left, r.top, getWidth() - r.right, getHeight() - r.bottom);
            mBgOverlay.draw(canvas);
        }
        
        // Painted last, across the full width, so it covers the top of everything else.
        if (mTopBar != null) {
        	mTopBar.setBounds(0, 0, getWidth(), mTopBar.getIntrinsicHeight());
        	mTopBar.draw(canvas);
        }
    }

    @Override
    public boolean accept(Context packageContext, int widgetId) {
        // The TextView is created once and reused by later calls.
        if (mContentView == null) {
            mContentView = new TextView(getContext());
            addView(mContentView);
        }
        
        mWidgetId = widgetId;

        // Cleared first so a style that loads fewer parts does not keep drawables from an earlier
        // one.
        mBackground = null;
        mBgOverlay = null;
        mLineHorizontal = null;
        mLineVertical = null;
        mTopBar = null;

        SharedPreferences prefs = CalendarConfigureActivity.getWidgetPrefs(packageContext, widgetId);
        mThemePackage = prefs.getString("tp", null);
        String styleName = prefs.getString("st", null);
        Context themeContext = null;

        // Without a saved style the text is left untouched and the widget reports failure.
        if (styleName == null) {
            return false;
        }

        int textSize = prefs.getInt(MemoConfigureActivity.KEY_TEXT_SIZE, 0);
        // A stored size of 0 keeps the TextView's own size; other values are in pixels.
        if (textSize != 0) {
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        int colorIndex = prefs.getInt(MemoConfigureActivity.KEY_COLOR_INDEX, 0);
        // The saved index picks the color, with 0 when none is stored.
        mContentView.setTextColor(MemoConfigureActivity.TEXT_COLORS[colorIndex]);
        String content = prefs.getString(MemoConfigureActivity.KEY_CONTENT, null);
        mContentView.setText(content);

        mContentView.setOnClickListener(new MemoSettingsClickListener(this));

        if (mThemePackage != null) {
            themeContext = LauncherHomeWidgetConfigureActivity.getPackageContext(packageContext, mThemePackage);
        }

        // Requested before the theme check, so new text shows even when false is returned.
        requestLayout();
        invalidate();

        if (themeContext == null) {
            return false;
        }

        mBackground = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_bg");
        if (mBackground != null) {
            // Only a loaded background updates mPadding; otherwise it keeps its previous values.
            mBackground.getPadding(mPadding);
        }
        mBgOverlay = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_bg_over");
        // Index 3 adds the ruled paper parts, while index 1 only raises the bottom floor, e.g. 4 *
        // 2.0 density = 8 px.
        if (colorIndex == 3) {
            mLineHorizontal = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_line_h");
            mLineVertical = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_line_v");
            mTopBar = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_top_bar");
        } else if (colorIndex == 1) {
        	mTopPadding = (int)(4 * getResources().getDisplayMetrics().density);
        }

        return true;
    }
    
    protected void applyStyle(Context context, String packageName, String styleName, int colorIndex, EditText editText) {
    	if (editText != null) {
			// A supplied EditText replaces every child and becomes the content view.
			removeAllViews();
			addView(editText);
			mContentView = editText;
		} else if (!(mContentView instanceof EditText)) {
			if (getChildCount() > 0 && getChildAt(0) instanceof EditText) {
				mContentView = (EditText) getChildAt(0);
			} else {
				removeAllViews();
				mContentView = new EditText(getContext());
				addView(mContentView);
				// Drops the EditText's default background so the theme drawables show through.
				mContentView.setBackgroundDrawable(null);
			}
		}
    	mBackground = null;
        mBgOverlay = null;
        mLineHorizontal = null;
        mLineVertical = null;
        mTopBar = null;

        mThemePackage = packageName;
        
        mContentView.setTextColor(MemoConfigureActivity.TEXT_COLORS[colorIndex]);

        Context themeContext = null;
        if (mThemePackage != null) {
            themeContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, mThemePackage);
        }

        if (themeContext != null) {
            mBackground = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_bg");
            if (mBackground != null) {
                mBackground.getPadding(mPadding);
            }
            mBgOverlay = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_bg_over");
            // Unlike accept(), this path loads the ruled parts for index 3 but leaves mTopPadding
            // as it was.
            if (colorIndex == 3) {
                mLineHorizontal = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_line_h");
                mLineVertical = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_line_v");
                mTopBar = LauncherHomeWidgetConfigureActivity.loadDrawable(themeContext, mThemePackage, styleName + "_memo_top_bar");
            }
        }
        
        // Both the content view and this frame are re-laid out so onMeasure recomputes the padding
        // for the new drawables.
        mContentView.requestLayout();
        requestLayout();
        invalidate();
        
    }
    
    public EditText getEditText() {
    	// Returns null while the content is the plain TextView made by accept().
    	if (mContentView instanceof EditText) {
    		return (EditText)mContentView;
    	}
    	return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!mReceiverRegistered) {
            mReceiverRegistered = true;

            // Created during attach on the calling thread, so the receiver's callbacks run on that
            // thread's looper.
            mHandler = new Handler();

            IntentFilter f = new IntentFilter();
            f.addAction("com.dlto.atom.launcher.THEME.WIDGET_MEMO");

            // Registered with no permission, so any sender of this action reaches the receiver.
            getContext().registerReceiver(mThemeReceiver, f, null, mHandler);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mReceiverRegistered) {
            // Clearing the flag lets a later attach register the receiver again.
            getContext().unregisterReceiver(mThemeReceiver);
            mReceiverRegistered = false;
        }
    }
}
