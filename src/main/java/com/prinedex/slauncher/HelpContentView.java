/*
 * Shows a tutorial overlay whose animation is picked by a string read from the view's first styled
 * attribute in the constructor. After inflation it finds its hand, dock, bottom, arrow and point
 * children. startAnimation builds one AnimatorSet on first use (for help_1 or help_3) and starts
 * it if it is not already started. cancelAnimation stops that set and calls resetViews to put
 * every child back to its starting look. Every touch is consumed, and hover is consumed only for
 * the folder scroll type.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;

public class HelpContentView extends FrameLayout {
	static final private int DURATION_MS = 1000;
	/**
	 * The set waits DELAY_MS and each animator runs FADE_MS, so a help animation ends about 2000
	 * ms after startAnimation.
	 */
	static final private int DELAY_MS = 1000;
	static final private int FADE_MS = 1000;

	/**
	 * help type
	 */
	static final private String help1Key = "help_1";
	/**
	 * help_1 and help_3 are the only values that give buildAnimations something to play.
	 */
	static final private String help3Key = "help_3";
	/**
	 * Compared against helpType in onHoverEvent and onTouchEvent.
	 */
	static final public String folderScrollKey = "folder_scroll";
	static final public String folderScrollDismissedKey = "help.folder.scroll.dismissed";

	/**
	 * Null when the attribute is absent; then buildAnimations returns early and startAnimation
	 * does nothing.
	 */
	private String helpType;

	public HelpContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HelpContentView(Context context) {
		this(context, null);
	}

	public HelpContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelpContentView,
				defStyle, 0);
		// Index 0 is the first attribute of the HelpContentView styleable.
		helpType = a.getString(0);
		// A TypedArray must be recycled once its values are read.
		a.recycle();
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Any lookup is null when the layout lacks that id, which is why cancelAnimation and
		// resetViews check each view before using it.
		handView = findViewById(R.id.help_hand);
		bottomDockView = findViewById(R.id.help_bottom_dock);
		bottomNormalView = findViewById(R.id.help_bottom_normal);
		arrowView = findViewById(R.id.help_arrow);
		pointView = findViewById(R.id.help_point);

	}

	/**
	 * Arrow : without translation
	 * Point : without translation
	 * Hand : with translation
	 * bottomDockView : with translation
	 * bottomNormalView : without translation
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Built once and kept, so later startAnimation calls reuse the same animators.
	 */
	AnimatorSet animatorSet;
	private View handView;
	View bottomDockView;
	private View bottomNormalView;
	private View arrowView;

	private View pointView;
	private Rect bounds = new Rect();

	private Launcher launcher;

	/**
	 * Builds nothing if the set already exists or helpType is null; a helpType that matches
	 * neither key leaves an empty set.
	 */
	private void buildAnimations() {
		if (animatorSet == null) {
			if (helpType == null) {
				return;
			}
			animatorSet = new AnimatorSet();

			if (helpType.equals(help1Key)) {
				// Pixel size of the dimension, used as the slide distance for both dock and hand.
				int offset = getResources().getDimensionPixelSize(
						R.dimen.help_1_hand_animation_offset);

				// The dock slides from offset pixels below up to its rest position while the hand
				// moves up by the same amount and fades out.
				ObjectAnimator dockAnimX = ObjectAnimator.ofFloat(
						bottomDockView, "translationY", offset, 0);
				dockAnimX.setDuration(FADE_MS);
				dockAnimX.setInterpolator(new DecelerateInterpolator());
				// The listener receives this view and is tied to the dock animator, which has the
				// same delay and duration as the others.
				dockAnimX.addListener(new HelpShowAnimatorListener(this));

				ObjectAnimator handAnimX = ObjectAnimator.ofFloat(handView,
						"translationY", -offset);
				handAnimX.setDuration(FADE_MS);
				handAnimX.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator handAlphaAnim = ObjectAnimator.ofFloat(
						handView, "alpha", 0);
				handAlphaAnim.setDuration(FADE_MS);
				handAlphaAnim.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator bottomNormalAnim = ObjectAnimator.ofFloat(
						bottomNormalView, "alpha", 0);
				bottomNormalAnim.setDuration(FADE_MS);
				bottomNormalAnim.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator pointAnim = ObjectAnimator.ofFloat(pointView,
						"alpha", 0);
				pointAnim.setDuration(FADE_MS);
				pointAnim.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrowView,
						"alpha", 0);
				arrowAnim.setDuration(FADE_MS);
				arrowAnim.setInterpolator(new DecelerateInterpolator());
				
				animatorSet.playTogether(handAnimX, handAlphaAnim, dockAnimX,
						bottomNormalAnim, pointAnim, arrowAnim);
				animatorSet.setStartDelay(DELAY_MS);
			} else if (helpType != null && helpType.equals(help3Key)) {
				int offset = getResources().getDimensionPixelSize(
						R.dimen.help_1_hand_animation_offset);
				ObjectAnimator handAnimX = ObjectAnimator.ofFloat(handView,
						"translationX", -offset);
				handAnimX.setDuration(FADE_MS);
				handAnimX.setInterpolator(new DecelerateInterpolator());
				handAnimX.addListener(new HelpHideAnimatorListener(this));

				ObjectAnimator handAlphaAnim = ObjectAnimator.ofFloat(handView, "alpha", 0);
				handAlphaAnim.setDuration(FADE_MS);
				handAlphaAnim.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator pointAnim = ObjectAnimator.ofFloat(pointView, "alpha", 0);
				pointAnim.setDuration(FADE_MS);
				pointAnim.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrowView, "alpha", 0);
				arrowAnim.setDuration(FADE_MS);
				arrowAnim.setInterpolator(new DecelerateInterpolator());
				
				animatorSet.playTogether(handAnimX, handAlphaAnim, pointAnim, arrowAnim);
				animatorSet.setStartDelay(DELAY_MS);
			}
		}
	}

	public void startAnimation() {
		buildAnimations();
		// isStarted is true during the start delay too, so repeated calls do not restart a running
		// set; once it ends, a later call plays it again.
		if (animatorSet != null && !animatorSet.isStarted()) {
			animatorSet.start();
		}
	}

	
	/**
	 * Removed in cancelAnimation so a pending post of it cannot run after the animation is
	 * cancelled.
	 */
	Runnable hideRunnable = new HelpStartRunnable(this);
	public void cancelAnimation() {
		if (animatorSet != null) {
			removeCallbacks(hideRunnable);
			// Cancel first, so no animator writes new values after resetViews has restored the
			// properties.
			animatorSet.cancel();
			if (arrowView != null) {
				// clearAnimation only stops legacy view animations; the property animators are
				// stopped by the cancel above.
				arrowView.clearAnimation();
			}
			if (pointView != null) {
				pointView.clearAnimation();
			}
			if (bottomNormalView != null) {
				bottomNormalView.clearAnimation();
			}
			if (bottomDockView != null) {
				bottomDockView.clearAnimation();
			}
			if (handView != null) {
				handView.clearAnimation();
			}
			resetViews();
		}
	}

	/**
	 * Restores the starting state: arrow, point and bottom views fully opaque, the dock hidden,
	 * and the hand visible, opaque and with no translation.
	 */
	final void resetViews() {
		if (arrowView != null) {
			arrowView.setAlpha(1);
		}

		if (pointView != null) {
			pointView.setAlpha(1);
		}

		if (bottomNormalView != null) {
			bottomNormalView.setAlpha(1);
		}
		if (bottomDockView != null) {
			bottomDockView.setVisibility(View.INVISIBLE);
		}
		if (handView != null) {
			handView.setTranslationY(0);
			handView.setTranslationX(0);
			handView.setVisibility(View.VISIBLE);
			handView.setAlpha(1);
		}
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		// Only the folder scroll type consumes hover events; every other type passes them on.
		if (helpType != null && helpType.equals(folderScrollKey)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (helpType != null && helpType.equals(folderScrollKey)) {
		}

		// Returns true for every type, so the view swallows every touch whatever the branch above
		// does.
		return true;
	}

}
