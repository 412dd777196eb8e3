package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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

        TargetSightView view = new TargetSightView(context);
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

    /**
     * 위젯이 선택되었음을 사용자에게 보여주는 뷰.
     */
    public static class TargetSightView extends View {
        /**
         * The decelerating curve drives the shrink phase, and the accelerating one drives the final
         * grow-and-fade.
         */
        private static final Interpolator accelerateInterpolator = new AccelerateInterpolator(2.5f);
        private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(2.5f);

        private Paint ringPaint;

        private int centerX;
        private int centerY;

        private int maxRadius;
        private int minRadius;
        private int ringRadius;

        private long startTime = 0;
        private long shrinkEndTime;
        private long holdEndTime;
        private long fadeEndTime;

        TargetSightView(Context context) {
            super(context);

            this.ringPaint = new Paint();
            // Drawing is explicitly enabled so onDraw runs for this view.
            setWillNotDraw(false);

            // 크기 등 표시 관련 값들을 DP로 지정했으므로 여기서 바꿔준다.
            maxRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TargetSight.MAX_RADIUS_DP, context.getResources().getDisplayMetrics());
            minRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TargetSight.MIN_RADIUS_DP, context.getResources().getDisplayMetrics());
            ringRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TargetSight.RING_RADIUS_DP, context.getResources().getDisplayMetrics());
            ringPaint.setARGB(TargetSight.ALPHA_MAX, 255, 255, 255);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setAntiAlias(true);
            ringPaint.setStrokeWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TargetSight.STROKE_WIDTH_DP, context.getResources().getDisplayMetrics()));
        }

        void setCenter(int x, int y) {
            this.centerX = x;
            this.centerY = y;
        }

        void setRingColor(int color) {
            ringPaint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            final long now = SystemClock.uptimeMillis();
            // Timing starts at the first draw rather than at creation. The phases run 600 ms shrink,
            // 250 ms hold and 250 ms fade, so 1100 ms in total.
            if (startTime == 0) {
                // 처음 그려지는 것이면 시간 초기화
                startTime = now;
                shrinkEndTime = startTime+TargetSight.SHRINK_DURATION_MS;
                holdEndTime = shrinkEndTime+TargetSight.HOLD_DURATION_MS;
                fadeEndTime = holdEndTime+TargetSight.FADE_DURATION_MS;
            }

            if (now < shrinkEndTime) {
                // 처음에 큰 원이 작아지는 rendering
                float radius = TargetSight.interpolate(now-startTime, 0, shrinkEndTime-startTime, maxRadius, minRadius, decelerateInterpolator);
                // Alpha rises from 0 to 200 while shrinking and falls from 200 to 0 in the fade.
                int alpha = (int)TargetSight.interpolate(now-startTime, 0, shrinkEndTime-startTime, 0, TargetSight.ALPHA_MAX, decelerateInterpolator);

                ringPaint.setAlpha(alpha);
                // The radius is halved when drawn, so the DP constants act as diameters: 800 dp gives
                // a 400 dp radius.
                canvas.drawCircle(centerX, centerY, radius/2, ringPaint);
            } else if (now < holdEndTime) {
                // 작아진 후 약간 머물러 있는 rendering
                float radius = minRadius;
                ringPaint.setAlpha(TargetSight.ALPHA_MAX);
                ringPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, radius/2, ringPaint);
            } else if (now < fadeEndTime) {
                // 작아진 원이 커지면서 사라지는 rendering
                float radius = TargetSight.interpolate(now-holdEndTime, 0, fadeEndTime-holdEndTime, minRadius, ringRadius, accelerateInterpolator);
                int alpha = (int)TargetSight.interpolate(now-holdEndTime, 0, fadeEndTime-holdEndTime, TargetSight.ALPHA_MAX, 0, accelerateInterpolator);

                ringPaint.setAlpha(alpha);
                ringPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, radius/2, ringPaint);
            } else {
                // 다 사라진 경우 이 뷰를 제거한다.
                ViewGroup parent = (ViewGroup)getParent();
                if (parent != null) {
                    parent.post(() -> parent.removeView(this));
                }
                return;
            }

            // Requesting another draw every frame is what drives the animation.
            invalidate();
        }
    }
}
