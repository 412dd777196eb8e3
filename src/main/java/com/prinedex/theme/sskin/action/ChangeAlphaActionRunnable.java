package com.prinedex.theme.sskin.action;

import android.os.Handler;

import java.util.Iterator;

/**
 * 엘리먼트 changeAlpha의 구현을 맡는 클래스이다.
 */
class ChangeAlphaActionRunnable extends TimedAnimation {
    /**
     * 자신에게 액션실행을 위임한 ChangeAlphaAction객체
     */
    final ChangeAlphaAction owner;

    /**
     * 적용 object target.
     */
    private GridHost gridTarget;
    
    /**
     * 전환시작값
     */
    private int startValue;
    
    /**
     * 전환종료값
     */
    private int endValue;

    /**
     * ChangeAlphaActionRunnable객체를 초기화하고 이 때 지정된 값을 갖는다.
     * 
     * @param owner 자신에 대한 실행을 위임한 ChangeAlphaAction객체
     * @param target 적용 target
     * @param item 액션 원천 객체
     * @param it 현재 실행중인 애니메이션 목록 iterator
     * @param handler 현재 스레드의 핸들러 객체
     */
    public ChangeAlphaActionRunnable(ChangeAlphaAction owner, GridHost target, ActionItem item,
            Iterator it, Handler handler) {
        super(target, item, it, handler);
        this.owner = owner;
        setInterpolator(owner.interpolator);
        gridTarget = target;
    }
    
    /**
     * 시작조건을 초기화한다.
     */     
    @Override
    protected void begin()
    {
        // The start value is read again at every begin, so a repeated run starts from the target's
        // current value.
        startValue = gridTarget.getAlpha();
        long value = owner.toAlpha.evaluateLong(gridTarget);
        // Clamped to 0..255. Example: 300 becomes 255, and -5 becomes 0.
        endValue = (int)Math.max(Math.min(value, 255L), 0L);
        // durationExpr takes priority. Without it, a negative repeatCount uses delay as is.
        if (owner.durationExpr != null) {
            duration = owner.durationExpr.evaluateLong(target);
        } else if (owner.repeatCount < 0) {
            duration = owner.delay;
        } else {
            // Scales delay by the distance to travel divided by repeatCount. Example: start 200,
            // end 100, delay 10, repeatCount 4 gives 100 * 10 / 4 = 250.
            duration = (long)((float)(Math.abs(startValue - endValue) * owner.delay) / owner.repeatCount);
        }
        // Called last, after duration is set, so the base class starts with the computed duration.
        super.begin();
    }
    
    /**
     * 참조된 객체를 지정된 비율로 전환한다.
     * @param progress 진행 상황
     */     
    @Override
    protected void applyProgress(float progress)
    {
        int gap = endValue - startValue;
        // The cast truncates toward zero. Example: start 0, end 255, progress 0.5 gives 127.
        int newValue = startValue + (int)(gap * progress);
        gridTarget.setAlpha(newValue);
    }    
}
