package com.prinedex.slauncher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * 위젯이 선택되었음을 사용자에게 보여주는 뷰를 추가하는 오퍼레이션.
 *
 */
public class TargetSight {
    /** 처음에 커지는 크기 */
    public static final int MAX_RADIUS_DP = 800;
    /** 작아진 후의 원 크기 */
    public static final int MIN_RADIUS_DP = 120;
    /** 작아진 후 사라지기 직전 커지는 크기 */
    public static final int RING_RADIUS_DP = 300;
    /** 원을 그릴 때의 alpha값 */
    public static final int ALPHA_MAX = 200;
    /** 원을 그릴 때의 선 두께 */
    public static final int STROKE_WIDTH_DP = 10;

    /** 크기가 줄어드는 duration */
    public static final int SHRINK_DURATION_MS = 600;
    /** 작아진 원으로 유지되는 duration */
    public static final int HOLD_DURATION_MS = 250;
    /** 원의 크기가 커지면서 사라지는 duration */
    public static final int FADE_DURATION_MS = 250;

    // 추가된 View를 구분하기 위해 부여하는 tag
    public static final Object TAG = new Object();

    /**
     * 지정된 ViewGroup에 TargetSightView를 추가한다.
     */
    public static void show(FrameLayout parent, int x, int y, int color) {

        // 화면에 추가되어 있던 뷰는 깔끔하게 지워준다.
        clear(parent);

        final Context context = parent.getContext();

        TargetSight$TargetSightView view = new TargetSight$TargetSightView(context);
        view.setRingColor(color);
        view.setCenter(x, y);
        view.setTag(TAG);
        // The view fills the parent, so the center is given in parent coordinates. The tag is what
        // clear() searches for.
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
    }

    /**
     * 주어진 ViewGroup에 있던 TargetSightView를 모두 지운다.
     */
    public static void clear(ViewGroup parent) {
        if (parent == null) return;

        // 복수의 뷰를 삭제
        while (true) {
            // findViewWithTag returns one match at a time, so the loop repeats until none is left.
            View view = parent.findViewWithTag(TAG);
            if (view == null) break;
            parent.removeView(view);
        }
    }

    /**
     * 주어진 시간 값의 보간값을 구한다.
     *
     * @param value 보간 값을 구할 시간 값
     * @param startTime 시작 시간
     * @param endTime 끝 시간
     * @param startValue 시작 시간에서의 값
     * @param endValue 끝 시간에서의 값
     * @param interpolator 보간을 위한 interpolator. null이면 선형 보간한다.
     *
     * @return value에 해당하는 보간값
     */
    static float interpolate(float value, float startTime, float endTime, float startValue, float endValue, Interpolator interpolator) {
        // Equal times return startValue, which also avoids dividing by zero. Equal values need no
        // computation.
        if (endTime == startTime || endValue == startValue) return startValue;
        if (interpolator == null) {
            // For example, time 300 between 0 and 600, going from 800 to 120, gives 460 when
            // linear.
            return startValue+(endValue-startValue)*(value-startTime)/(endTime-startTime);
        } else {
            return startValue+(endValue-startValue)*interpolator.getInterpolation((value-startTime)/(endTime-startTime));
        }
    }
}
