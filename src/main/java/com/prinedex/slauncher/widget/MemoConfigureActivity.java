/*
 * MemoConfigureActivity edits one memo widget. It loads saved settings, then checks that the
 * widget package offers at least six styles, each with a preview image and the chosen one with a
 * background; otherwise it finishes. It then fills the style thumbnails and a 0–100 text-size seek
 * bar and puts an EditText inside a Memo preview as the editor. User actions go to listener
 * objects built with this activity, which can reach its package-visible fields and methods. On
 * every pause and on saveAndReset the settings are written to the keys Memo.accept() reads,
 * followed by a broadcast carrying the widget id.
 */
package com.prinedex.slauncher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.WidgetUtils;
import com.prinedex.slauncher.WidgetStyle;
import com.prinedex.tiffany.widget.TFSeekBar;

import java.util.ArrayList;

public class MemoConfigureActivity extends LauncherHomeWidgetConfigureActivity {
    
    /**
     * The text size, content and color index keys are the ones Memo.accept() reads back, and the
     * width and height keys equal the intent extras read in onCreate.
     */
    public static final String KEY_DEFAULT_TEXT_SIZE = "tsd";
    public static final String KEY_TEXT_SIZE = "ts";
    public static final String KEY_CONTENT = "ct";
    public static final String KEY_COLOR_INDEX = "cli";
    public static final String KEY_WIDTH = "w";
    public static final String KEY_HEIGHT = "h";
        
    private static final String TAG = "MemoConfigureActivity";
    
    private static final int LINE_COUNT = 7;
    
    private static final int MIN_STYLE_COUNT = 6;
    
    /**
     * Indexed by the selected style's position, so it covers the first six styles, and Memo uses
     * the same table.
     */
    public static final int[] TEXT_COLORS = new int[] {
        0xff474747,
        0xff333333,
        0xffffffff,
        0xff0d0d0d,
        0xffffffff,
        0xff363636,
    };

    /**
     * Used as given when a stored default text size exists, because computeDefaultTextSize then
     * changes nothing.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 23;
    private static final int DEFAULT_MAX_TEXT_SIZE = 56;
    private static final int DEFAULT_TEXT_SIZE = 40;

    private TFSeekBar mTextSizeSeekBar;
    private int mMinTextSize = DEFAULT_MIN_TEXT_SIZE;
    private int mMaxTextSize = DEFAULT_MAX_TEXT_SIZE;
    private int mDefaultTextSize;
    FrameLayout mConfigLayout;
    private LinearLayout mStyleContainer;
    private LinearLayout mTextSizeContainer;
    private int mWidgetWidth;
    private int mWidgetHeight;
    private boolean mStyleViewShown;
    private ImageButton mToggleButton;
    private ValueAnimator mSlideAnimator;

    EditText mEditText;
    Rect mPadding = new Rect();
    Memo mPreview;
    private int mTextSize;
    /**
     * The slide animator starts from this value rather than an endpoint.
     */
    float mSlidePosition;
    String mStyle;
    String[] mStyleNames;
    int mSelectedIndex;
    boolean mShiftUsed;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.widget_configure_memo);
        
        Intent intent = getIntent();
        if (intent != null) {
            mWidgetWidth = intent.getIntExtra("w", 0);
            mWidgetHeight = intent.getIntExtra("h", 0);
        }
        
        // The widget's saved style is the starting point, and state kept across a restart
        // overrides it; a missing value falls back to the first style.
        mStyle = getOwnPrefs().getString("st", null);
        if (icicle != null) {
            mStyle= icicle.getString("style", null);
        }

        initViews();

    }

    // Returns the offset of the given child from the center position, in [-1, 1].
    private float computeRotation(int center, View child, int pos) {
        // Example: layout height 400 and a child at Y 400 give centerChild 600, so with scroll 0
        // the center 200 yields (200 - 600) / 400 = -1.
        int centerChild = mConfigLayout.getMeasuredHeight() / 2 + (int)mConfigLayout.getChildAt(pos).getY();
        int dst = mConfigLayout.getMeasuredHeight();
        float r = (center - centerChild) / (dst * 1.0f);
        r = Math.max(Math.min(r, 1.f), -1.f);
        return r;
    }

    final void updateItemRotation() {
        // Only the first two children of the config layout are rotated.
        for (int i = 0; i < 2; i++) {
            View child = mConfigLayout.getChildAt(i);
            if (child != null) {
                float r = computeRotation(mConfigLayout.getScrollY() + mConfigLayout.getHeight() / 2, child, i);
                float pivotY = child.getMeasuredHeight() / 2;
                // Pivoting on the edge that faces the other panel makes the two fold like cube
                // faces, e.g. at scroll 200 child 0 gets r 0.5, or 45 degrees about its bottom,
                // and child 1 gets -45 degrees about its top.
                if (r > 0.0f) {
                    pivotY = child.getMeasuredHeight();
                } else if (r < 0.0f) {
                    pivotY = 0.0f;
                }
                child.setPivotX(child.getMeasuredWidth() / 2);
                child.setPivotY(pivotY);
                child.setRotationX(r * 90);
            }
        }
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so the selected style survives a restart.
        outState.putString("style", mStyle);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    
    private void initViews() {
        SharedPreferences prefs = getOwnPrefs();
        
        mDefaultTextSize = prefs.getInt(KEY_DEFAULT_TEXT_SIZE, DEFAULT_TEXT_SIZE);
        // Only recomputes when the stored default is zero or negative.
        computeDefaultTextSize();
        mTextSize = prefs.getInt(KEY_TEXT_SIZE, mDefaultTextSize);
        String content = prefs.getString(KEY_CONTENT, null);
        
        mConfigLayout = (FrameLayout)findViewById(R.id.config_layout);
        
        mStyleContainer = (LinearLayout)findViewById(R.id.config_style);
        mTextSizeContainer = (LinearLayout)findViewById(R.id.config_textsize);
        mTextSizeSeekBar = (TFSeekBar)findViewById(R.id.seekbar);
        
        mPreview = (Memo)findViewById(R.id.memo);
        
        Context packageContext = null;
        if (widgetPackage != null) {
            packageContext = LauncherHomeWidgetConfigureActivity.getPackageContext(this, widgetPackage);
        }
        
        if (packageContext == null) {
            finish();
            return;
        }
        
        // The style list comes from the widget package, and fewer than MIN_STYLE_COUNT entries
        // ends the activity.
        final ArrayList<WidgetStyle> styleInfos = WidgetUtils.getPackageStyles(this, 55, widgetPackage);
        int styleCount = styleInfos.size();
        if (styleCount < MIN_STYLE_COUNT) {
            finish();
            return;
        }
        
        mStyleNames = new String[styleCount];
        Drawable[] previewImages = new Drawable[styleCount];
        for (int i = 0; i < styleCount; i++) {
            mStyleNames[i] = styleInfos.get(i).styleName;
            // Every style must provide a preview, and one missing drawable finishes the activity.
            previewImages[i] = LauncherHomeWidgetConfigureActivity.loadDrawable(packageContext, widgetPackage, mStyleNames[i] + "_memo_preview");
            if (previewImages[i] == null) {
                finish();
                return;
            }
        }
        
        ImageView child;
        int count = mStyleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each slot is a ViewGroup whose first child is the thumbnail, and slots beyond
            // styleCount keep their image but still get a tag and a listener.
            child = (ImageView)((ViewGroup)mStyleContainer.getChildAt(i)).getChildAt(0);
            if (i < styleCount) {
                child.setImageDrawable(previewImages[i]);
            }
            child.setTag(i);
            child.setOnClickListener(new MemoColorClickListener(this));
        }
        mTextSizeSeekBar.setBackgroundProgressDrawable(R.drawable.widget_memo_textsize_bar);
        mTextSizeSeekBar.setProgressDrawable(R.drawable.widget_memo_line);
        mTextSizeSeekBar.setThumb(getResources().getDrawable(R.drawable.widget_memo_textsize_btn));
        mTextSizeSeekBar.setOnTFSeekBarChangeListener(new MemoSeekBarListener(this));
        // Progress is a percent of the min-to-max range, e.g. min 23, max 56 and size 40 give 17 /
        // 33 ≈ 0.515, rounded to 52.
        mTextSizeSeekBar.setMax(100);
        mTextSizeSeekBar.setProgress(progressFromTextSize());
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mPreview.getLayoutParams();
        // The preview takes the size the launcher passed in, or the minimum widget dimensions when
        // none was given.
        params.width = mWidgetWidth > 0 ? mWidgetWidth : getResources().getDimensionPixelSize(R.dimen.widget_memo_minwidth);
        params.height = mWidgetHeight > 0 ? mWidgetHeight : getResources().getDimensionPixelSize(R.dimen.widget_memo_minheight);
        
        mSelectedIndex = -1;
        if (mStyle != null) {
            for (int i = 0; i < styleCount; i++) {
                if (mStyle.equals(styleInfos.get(i).styleName)) {
                    mSelectedIndex = i;
                    break;
                }
            }
        }
        
        // An unknown or absent style name falls back to the first style.
        if (mSelectedIndex == -1) {
            mStyle = styleInfos.get(0).styleName;
            mSelectedIndex = 0;
        }
        
        // The chosen style must supply a background, or the activity finishes.
        if (LauncherHomeWidgetConfigureActivity.loadDrawable(packageContext, widgetPackage, mStyle + "_memo_bg") == null) {
            finish();
            return;
        }
        
        createEditor(content);

        View v = findViewById(R.id.body);
        v.setOnClickListener(new MemoClickListener(this));
        v.setOnTouchListener(new MemoTouchListener(this));
        
        ImageButton button = (ImageButton)findViewById(R.id.btn2);
        button.setOnClickListener(new MemoApplyListener(this));

        mToggleButton = (ImageButton)findViewById(R.id.btn1);
        mToggleButton.setOnClickListener(new MemoFinishListener(this));
        mToggleButton.setImageResource(R.drawable.widget_memo_text);
    }

    void createEditor(String content) {
        // Inflated against the preview for its layout params but not attached, since applyStyle()
        // adds it as the sole child.
        mEditText = (EditText)getLayoutInflater().inflate(layoutForType(mSelectedIndex), mPreview, false);
        
        mPreview.applyStyle(this, widgetPackage, mStyle, mSelectedIndex, mEditText);
        mEditText.setId(241);
        
        if (mEditText != null) {
            mEditText.setText(content);
            mEditText.setTextColor(TEXT_COLORS[mSelectedIndex]);
            
            // The cursor goes to the end and focus is requested only when there is existing text.
            if (content != null) {
                mEditText.setSelection(content.length());
                mEditText.requestFocus();
            }
        }

        applyTextSize();
    }

    /**
     * Any index outside 0 to 5 keeps the first layout.
     */
    private int layoutForType(int type) {
        int layout = R.layout.widget_configure_memo_type1;
        
        switch (type) {
        case 0:
            layout = R.layout.widget_configure_memo_type1;
            break;
        case 1:
            layout = R.layout.widget_configure_memo_type2;
            break;
        case 2:
            layout = R.layout.widget_configure_memo_type3;
            break;
        case 3:
            layout = R.layout.widget_configure_memo_type4;
            break;
        case 4:
            layout = R.layout.widget_configure_memo_type5;
            break;
        case 5:
            layout = R.layout.widget_configure_memo_type6;
            break;
        }
        
        return layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Saving and broadcasting on each pause keeps the home widget current even when the user
        // leaves without applying.
        savePreferences();
        
        broadcastThemeChange();
    }
    
    final void saveAndReset() {
        savePreferences();
        broadcastThemeChange();
        finishWithResult(RESULT_OK);
    }

    private void broadcastThemeChange() {
        // Uses the same action Memo registers for, and carries the widget id so receivers can tell
        // which widget changed.
        Intent t = new Intent("com.dlto.atom.launcher.THEME.WIDGET_MEMO");
        t.putExtra("homeWidgetId", widgetId);
        sendBroadcast(t);
    }
    
    final void toggleStyleView() {
        mStyleContainer.setVisibility(View.VISIBLE);
        mTextSizeContainer.setVisibility(View.VISIBLE);
        // The text-size panel is placed just below the config layout before the slide.
        mTextSizeContainer.setY(mConfigLayout.getHeight());
        
        // Slides to 0 when the panel is shown and to 1 when hidden, flipping the flag and the
        // button icon to match.
        float targetPos = mStyleViewShown ? 0.f : 1.f;
        mStyleViewShown = !mStyleViewShown;
        mToggleButton.setImageResource(mStyleViewShown ? R.drawable.widget_memo_style : R.drawable.widget_memo_text);
        if (mSlideAnimator != null && mSlideAnimator.isRunning()) {
            // A running slide is cancelled so two animators never drive the panels at once.
            mSlideAnimator.cancel();
        }
        mSlideAnimator = ValueAnimator.ofFloat(mSlidePosition, targetPos);
        mSlideAnimator.addUpdateListener(new MemoScrollAnimationListener(this));
        mSlideAnimator.start();
    }
    
    // Picks the largest text size whose line height lets LINE_COUNT lines fit the widget height.
    private void computeDefaultTextSize() {
        if (mDefaultTextSize <= 0) {
            TextView t = new TextView(this);
            // Without a usable widget height this platform default size is kept.
            mDefaultTextSize = (int)t.getTextSize();
            
            Resources r = getResources();
            int padding = r.getDimensionPixelSize(R.dimen.widget_memo_padding);
            
            // Example: height 500 and padding 25 give (500 - 50) / 7 = 64 px per line.
            final int h = (mWidgetHeight - 2 * padding) / LINE_COUNT;
            if (h > 0) {
                Paint p = new Paint();
                // Counts down from the line height, so the first size whose rounded font spacing
                // fits is the largest that does.
                for (int sp = h; sp >= 1; sp--) {
                    p.setTextSize(sp);
                    float height = p.getFontSpacing();
                    int lh = (int)(height + 0.5f);
                    if (lh <= h) {
                        mDefaultTextSize = sp;
                        break;
                    }
                }
            }

            if (mDefaultTextSize < 6) {
                mDefaultTextSize = 6;
            }
            // The slider range becomes half to double the default, e.g. 40 gives 20 to 80.
            mMaxTextSize = mDefaultTextSize * 2;
            mMinTextSize = mDefaultTextSize / 2;
        }
    }
    
    final void applyTextSize() {
        if (mEditText != null) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }
    
    private int progressFromTextSize() {
        float percentage = (mTextSize - mMinTextSize) * 1.0f / (mMaxTextSize - mMinTextSize);
        return (int)(percentage * 100 + 0.5f);
    }
    
    final void setTextSizeFromProgress(int progress) {
        // The inverse of progressFromTextSize, e.g. progress 52 gives 23 + (int)(33 * 0.52 + 0.5)
        // = 23 + 17 = 40.
        mTextSize = mMinTextSize + (int)((mMaxTextSize - mMinTextSize) * (progress / 100.0f) + 0.5f);
    }
    
    private void savePreferences() {
        SharedPreferences.Editor editor = getOwnPrefs().edit();
        editor.putString("tp", widgetPackage);
        // The style and theme package are saved under the keys Memo.accept() reads.
        editor.putString("st", mStyle);
        editor.putInt(KEY_DEFAULT_TEXT_SIZE, mDefaultTextSize);
        editor.putInt(KEY_TEXT_SIZE, mTextSize);
        editor.putString(KEY_CONTENT, mEditText != null && mEditText.getText() != null ? mEditText.getText().toString() : null);
        // The style index is stored as the color index, which Memo uses both for TEXT_COLORS and
        // for its index 3 and index 1 cases.
        editor.putInt(KEY_COLOR_INDEX, mSelectedIndex);
        // commit() writes synchronously, so the prefs are current before the broadcast that
        // follows.
        editor.commit();
    }
}
