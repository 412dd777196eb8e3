/*
 * Configuration screen for the memo widget: the user types the memo text and sets its size with a
 * seek bar, and both are stored in the widget's own preferences. setUpViews loads the stored
 * values, sizes the Memo preview from the width and height extras, and puts a styled EditText into
 * it. The seek bar maps progress 0 to 100 linearly onto the text size range. Every pause saves the
 * settings and broadcasts a widget update. The memo is confirmed by the OK button or by a tap that
 * starts outside the memo.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.tiffany.widget.TFSeekBar;
import com.prinedex.tiffany.widget.TFSeekBarListener;

/**
 * Memo 위젯 환경설정 화면
 */
public class MemoActivity extends LauncherHomeWidgetConfigureActivity {

    /**
     * Number of text lines the memo height must hold when computeTextSize derives a default size.
     */
    public static final int LINE_COUNT = 7;
    public static final int MIN_TEXT_SIZE = 6;

    public static final int DEFAULT_MIN_SIZE = 23;
    public static final int DEFAULT_MAX_SIZE = 56;
    public static final int DEFAULT_TEXT_SIZE = 40;

    // 뷰 크기에 따른 기본 텍스트 사이즈
    public static final String KEY_TEXT_SIZE_DEFAULT = "tsd";

    // 지정된 텍스트 사이즈
    public static final String KEY_TEXT_SIZE = "ts";

    // 내용
    public static final String KEY_CONTENT = "ct";

    public static final String KEY_CLIENT = "cli";

    // 뷰의 너비
    public static final String EXTRA_WIDTH = "w";
    // 뷰의 높이
    public static final String EXTRA_HEIGHT = "h";
    // 색상 목록
    public static final int[] COLORS = {
        0xFF474747, 0xFF333333, 0xFFFFFFFF, 0xFF0D0D0D,
        0xFFFFFFFF, 0xFF363636
    };

    Memo memo;

    /**
     * Edit view
     */
    private EditText editText;
    /**
     * Set by BodyTouchListener when a press begins outside the memo, and read and cleared by
     * BodyClickListener.
     */
    boolean initialized;

    private int textSize;
    /**
     * These defaults stay in force unless computeTextSize derives a new range.
     */
    private int maxTextSize = DEFAULT_MAX_SIZE;
    private int minTextSize = DEFAULT_MIN_SIZE;
    private int textSizeDefault;
    private String styleType;
    private int colorIndex;
    private int width;
    private int height;
    private TFSeekBar seekBar;
    /**
     * Scratch rectangle reused for the memo's hit rectangle on each press.
     */
    Rect bounds = new Rect();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.widget_configure_memo);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave 0, and setUpViews then falls back to the memo's minimum
            // dimensions.
            width = intent.getIntExtra(EXTRA_WIDTH, 0);
            height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        }

        setUpViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Setup widget UI, event handler
     */
    private void setUpViews() {
        TextView textView;

        textView = (TextView)findViewById(R.id.main_title);
        textView.setText(getTitle());

        // 값을 로드
        SharedPreferences prefs = getOwnPrefs();
        // The stored default falls back to DEFAULT_TEXT_SIZE, so computeTextSize measures only
        // when a non-positive default was stored.
        textSizeDefault = prefs.getInt(
                this.KEY_TEXT_SIZE_DEFAULT, DEFAULT_TEXT_SIZE);

        // 적절한 텍스트 사이즈를 계산한다.
        computeTextSize();

        // This read must follow computeTextSize because a memo without a saved size takes the
        // default that may just have been computed.
        textSize = prefs.getInt(this.KEY_TEXT_SIZE, textSizeDefault);

        String content = prefs.getString(this.KEY_CONTENT, null);
        
        seekBar = (TFSeekBar)findViewById(R.id.seekbar);

        memo = (Memo)findViewById(R.id.memo);
        Context themeContext =
                (widgetPackage != null ? LauncherHomeWidgetConfigureActivity
                        .getPackageContext(this, widgetPackage) : null);

        // Without a context for the widget package the screen closes, and the seek bar, editor and
        // listeners are not set up.
        if(themeContext == null) {
            // theme context가 없으면 종료한다.
            this.finish();
        } else {
            styleType = prefs.getString("st", "type1");
            colorIndex = prefs.getInt("cr", 0);

            seekBar.setBackgroundProgressDrawable(
                    R.drawable.transparency_bar_bg_h);
            seekBar.setProgressDrawable(
                    R.drawable.transparency_bar_process_h);
            seekBar.setThumb(
                    getResources().getDrawable(
                            R.drawable.transparency_btn));
            seekBar.setOnTFSeekBarChangeListener(new MemoSeekListener(this));
            seekBar.setMax(100);
            // The seek bar is positioned only after the size range is known; see
            // progressFromTextSize for the mapping.
            seekBar.setProgress(progressFromTextSize());

            // edit
            FrameLayout.LayoutParams bodyLp = (FrameLayout.LayoutParams)memo.getLayoutParams();
            // The layout params are changed in place, and explicit sizes from the intent take
            // precedence over the minimum dimensions.
            bodyLp.width = width > 0 ? width : getResources()
                                .getDimensionPixelSize(R.dimen.widget_memo_minwidth);
            bodyLp.height = height > 0 ? height : getResources()
                                .getDimensionPixelSize(R.dimen.widget_memo_minheight);

            // EditText를 보여준다.
            showEditor(content);

            View view = findViewById(R.id.body);
            // Both listeners sit on the body: the touch listener records where the press began,
            // and the click listener acts on it.
            view.setOnClickListener(new BodyClickListener(this));
            view.setOnTouchListener(new BodyTouchListener(this));

            // 버튼
            ImageButton okBtn = (ImageButton)findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new OkClickListener(this));
        }
    }

    private void showEditor(String content) {
        // EditText 생성
        EditText edit = (EditText)getLayoutInflater().inflate(
                R.layout.widget_configure_memo_edit, memo, false);
        edit.setGravity(Gravity.LEFT | Gravity.TOP);

        memo.applyStyle(this, widgetPackage, styleType,
                colorIndex, edit);

        // editText is assigned before applyTextSize, which does nothing while it is null.
        editText = edit;
        edit.setId(241);

        if (edit != null) {
            // content 복원
            edit.setText(content);
            // With saved content the cursor goes after the last character and the editor takes
            // focus; an empty memo gets neither.
            if (content != null) {
                edit.setSelection(content.length());
                edit.requestFocus();
            }
        }

        applyTextSize();
    }

	@Override
	protected void onPause() {
        // Settings are saved on every pause, so typed text survives even when the screen is left
        // without confirming.
        super.onPause();

        // 설정정보 저장하고 위젯을 갱신한다.
        saveSettings();
        broadcastUpdate();
    }

    /**
     * Saves, tells the widget to refresh and closes with RESULT_OK; both the OK button and a tap
     * outside the memo use it.
     */
    final void saveAndNotify() {
        saveSettings();
        broadcastUpdate();

        // 위젯 확정
        finishWithResult(RESULT_OK);
    }

    /**
     * 통지 브로드캐스트 발송
     */
    private void broadcastUpdate() {
        Intent updateIntent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
        // The widget id extra lets receivers tell which widget changed.
        updateIntent.putExtra("homeWidgetId", widgetId);
        sendBroadcast(updateIntent);
    }

    // 뷰 크기로부터 적절한 텍스트 크기를 추정함
    private void computeTextSize() {
        int size;
        // 적절한 텍스트 사이즈를 계산한다.
        if (textSizeDefault <= 0) {
            // A plain TextView's size is kept when the height is too small to give a positive line
            // height.
            textSizeDefault = (int)(new TextView(this)).getTextSize();

            int padding2 = 2 * getResources()
                .getDimensionPixelSize(R.dimen.widget_memo_padding);
            int each = (height - padding2) / LINE_COUNT;
            if (each > 0) {
                Paint paint = new Paint();
                for (size = each; size >= 1; size--) {
                    paint.setTextSize(size);
                    int fontSpacing = (int)(paint.getFontSpacing() + 0.5f);
                    if (fontSpacing <= each) {
                        textSizeDefault = size;
                        break;
                    }
                }
            }

            size = textSizeDefault;
            // Sizes below MIN_TEXT_SIZE are raised to it, and the seek range becomes half to twice
            // the default; e.g. 20 gives 10 to 40.
            if (size < MIN_TEXT_SIZE) {
                size = MIN_TEXT_SIZE;
                textSizeDefault = size;
            }

            maxTextSize = size * 2;
            minTextSize = size / 2;
        }
    }

    final void applyTextSize() {
        if (editText != null) {
            // Sizes are kept in pixels, so COMPLEX_UNIT_PX applies them without density scaling.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 현재 텍스트 크기를 seekbar 의 progress 값으로 변환시킨다.
     *
     * @return seekbar의 progress값
     */
	private int progressFromTextSize() {
	    // Inverse of setTextSizeFromProgress, rounded to the nearest step. With the range 23 to
	    // 56, size 40 gives (int)(100 * 17 / 33 + 0.5) = 52.
	    return (int)(100 * (((float)(textSize - minTextSize)) / ((float)(maxTextSize - minTextSize))) + 0.5f);
	}

    /**
     * seekbar  progress 값을 텍스트 사이즈로 변환한다.
     */
    final void setTextSizeFromProgress(int progress) {
        // Linear map onto the range with rounding; e.g. progress 52 in the range 23 to 56 gives 23
        // + (int)(33 * 0.52 + 0.5) = 40, so a round trip keeps the size.
        textSize = minTextSize + (int)((maxTextSize - minTextSize) * (progress / 100.0f) + 0.5f);
	}
    
	/**
	 * 설정값을 저장한다.
	 */
    private void saveSettings() {
        // commit writes synchronously, so the values are in place before the update broadcast that
        // follows.
        SharedPreferences.Editor editor = getOwnPrefs().edit();
        editor.putInt(KEY_TEXT_SIZE_DEFAULT, textSizeDefault);
        editor.putInt(KEY_TEXT_SIZE, textSize);
        editor.putString(KEY_CONTENT, 
                editText != null && editText.getText() != null ? editText.getText().toString() : null);
        editor.commit();
    }

    static class MemoSeekListener implements TFSeekBarListener {
        final MemoActivity activity;

        MemoSeekListener(MemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(TFSeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change, from the user or from setProgress, resizes the editor text at
            // once.
            activity.setTextSizeFromProgress(progress);
            activity.applyTextSize();
        }

        @Override
        public void onStartTrackingTouch(TFSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(TFSeekBar seekBar) {
        }
    }

    /**
     * Marks (in initialized) a touch that starts outside the memo, so the click that follows
     * confirms the memo.
     */
    static class BodyTouchListener implements View.OnTouchListener {
        final MemoActivity activity;

        BodyTouchListener(MemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.memo.getHitRect(activity.bounds);
                // The flag is true only when the press lands outside the memo's hit rectangle.
                activity.initialized = !activity.bounds.contains((int) event.getX(), (int) event.getY());
            }
            // Returning false leaves the event unconsumed, so the body's click listener still
            // fires.
            return false;
        }
    }

    static class BodyClickListener implements View.OnClickListener {
        final MemoActivity activity;

        BodyClickListener(MemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.initialized) {
                activity.saveAndNotify();
            }
            // The flag is cleared after every click, so each confirmation needs a new press
            // outside the memo.
            activity.initialized = false;
        }
    }

    static class OkClickListener implements View.OnClickListener {
        final MemoActivity activity;

        OkClickListener(MemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.saveAndNotify();
        }
    }
}
