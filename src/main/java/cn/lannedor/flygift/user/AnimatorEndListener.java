/*
 * Restarts a stored AnimatorSet each time the listened animation ends, so animations can be
 * chained. Start, repeat and cancel events are ignored.
 */
package cn.lannedor.flygift.user;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;

class AnimatorEndListener implements AnimatorListener {
	final ProductDetailActivity activity;
	final AnimatorSet animatorSet;
    AnimatorEndListener(ProductDetailActivity ctx,AnimatorSet set)
    {
    	this.activity = ctx;
    	this.animatorSet = set;
    }
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		// If the set is the animation this listener is attached to, it restarts itself on every
		// end and keeps looping.
		animatorSet.start();
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
