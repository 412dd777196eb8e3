package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 위젯이 선택되었음을 사용자에게 보여주는 뷰.
 */
public class TargetSight$TargetSightView extends View {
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

    TargetSight$TargetSightView(Context context) {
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
            float radius = TargetSight.interpolate(now, startTime, shrinkEndTime, maxRadius, minRadius, decelerateInterpolator);
            // Alpha rises from 0 to 200 while shrinking and falls from 200 to 0 in the fade.
            int alpha = (int)TargetSight.interpolate(now, startTime, shrinkEndTime, 0, TargetSight.ALPHA_MAX, decelerateInterpolator);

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
            float radius = TargetSight.interpolate(now, holdEndTime, fadeEndTime, minRadius, ringRadius, accelerateInterpolator);
            int alpha = (int)TargetSight.interpolate(now, holdEndTime, fadeEndTime, TargetSight.ALPHA_MAX, 0, accelerateInterpolator);

            ringPaint.setAlpha(alpha);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, radius/2, ringPaint);
        } else {
            // 다 사라진 경우 이 뷰를 제거한다.
            ViewGroup parent = (ViewGroup)getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            return;
        }

        // Requesting another draw every frame is what drives the animation.
        invalidate();
    }
}
