/*
 * Flips a ViewAnimator to its next child. The current child shrinks horizontally to nothing, then
 * the next one widens from nothing to full size.
 */
package cn.evvovia.flowermanage.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * 翻转动画: 当前页横向收拢翻出, 下一页接着展开翻入.
 */
public class AnimationFactory {
	private static final long DURATION = 200;

	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/** 翻到 viewAnimator 的下一个子视图(两个子视图时来回切换) */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
		// LEFT_RIGHT shrinks the outgoing view toward its right edge and grows the incoming one
		// from its left edge; RIGHT_LEFT mirrors both.
		float pivot = direction == FlipDirection.LEFT_RIGHT ? 1f : 0f;
		viewAnimator.setOutAnimation(flip(1f, 0f, pivot, 0));
		// Delayed by DURATION so it starts just as the out animation ends.
		viewAnimator.setInAnimation(flip(0f, 1f, 1f - pivot, DURATION));
		viewAnimator.showNext();
	}

	private static Animation flip(float fromX, float toX, float pivotX, long offset) {
		Animation animation = new ScaleAnimation(fromX, toX, 1f, 1f,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		animation.setStartOffset(offset);
		return animation;
	}
}
