package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.api.TransitionEffect;

import java.util.Iterator;

/**
 * 엘리먼트 changeImage의 구현을 맡는 클래스이다.
 */
class ChangeImageActionRunnable extends TimedAnimation {

    /**
     * 하위 ChangeImageActionItem객체로 실제 처리를 돕는다.
     */
    final ChangeImageActionItem item;

    /**
     * 전환애니메이션 실행을 담당한다.
     */
    private final TransitionEffect animator;
    
    /**
     * 적용 객체
     */
    private ImageHost imageTarget;
    
    /**
     * ChangeImageActionRunnable객체를 초기화하고 이 때 지정된 값을 갖는다.
     * 
     * @param item 하위 ChangeImageActionItem 객체
     * @param target 적용 target
     * @param item2 액션 원천 객체
     * @param it 현재 실행중인 애니메이션 목록 iterator
     * @param handler 현재 스레드의 핸들러 객체
     */
    public ChangeImageActionRunnable(ChangeImageActionItem item, ImageHost target, ActionItem item2,
            Iterator it, Handler handler) 
    {
        super(target, item2, it, handler);
        this.item = item;
        // The effect name comes from the item and was validated by TransitionEffect.isValidType,
        // or defaults to "dissolve".
        this.animator = TransitionEffect.createEffect(item.effect);
        // Starts at 0 so the first frame shows the transition's starting state.
        this.animator.setProgress(0.0f);
        this.imageTarget = target;
        // Evaluated once, at construction, against the target. Later changes to the expression's
        // inputs do not affect this run.
        if (item.duration != null)
            this.duration = item.duration.evaluateLong(this.target);
        setInterpolator(item.interpolator);        
    }

    /**
     * 시작조건을 초기화한다.
     */
    @Override
    protected void begin() 
    {
        // The new image and its key are set before the transition is attached, so the effect runs
        // toward this image.
        imageTarget.setImageWithKey(item.image, item.imageName);
        imageTarget.setResource(animator, item.fromLeft);
        super.begin();
    }

    /**
     * 참조된 객체를 지정된 비율로 전환한다.
     * 
     * @param progress 전환비율
     */
    @Override
    protected void applyProgress(float progress) 
    {
        this.animator.setProgress(progress);
        // Checked on every step. Progress of 1 or more means the transition is complete.
        if (progress >= 1.0f) {
            // 전환이 끝나면 최종 이미지만 남기고 전환효과를 해제한다.
            imageTarget.setImage(item.image);
            imageTarget.setResource((TransitionEffect) null, true);
        }
    }        
}
