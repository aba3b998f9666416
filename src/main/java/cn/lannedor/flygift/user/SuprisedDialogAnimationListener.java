/*
 * Runs when an earlier SuprisedDialog animation ends and plays a 200 ms settle on iconLayout. Its
 * alpha goes from 0.8 to 1 while scaleX and scaleY each go from 1.2 to 1. When the set ends,
 * SuprisedDialogShowEndListener calls startShakeAnimation(0).
 */
package cn.lannedor.flygift.user;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class SuprisedDialogAnimationListener extends AnimatorListenerAdapter
{
    final SuprisedDialog dialog;

    SuprisedDialogAnimationListener(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator showAnim = ObjectAnimator.ofFloat(dialog.iconLayout, "alpha", 0.8f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(dialog.iconLayout, "scaleX", 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(dialog.iconLayout, "scaleY", 1.2f, 1.0f);

        // Chaining with() makes all three animators start together, so the fade and both scales
        // finish at the same moment.
        set.play(showAnim).with(scaleX).with(scaleY);
        set.setDuration(200);

        set.addListener(new SuprisedDialogShowEndListener(this));

        set.start();
    }
}
