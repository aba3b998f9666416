/*
 * When the icon settle animation ends, starts SuprisedDialog's shake with startShakeAnimation(0).
 * It reaches the dialog through the stored listener's dialog field.
 */
package cn.lannedor.flygift.user;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SuprisedDialogShowEndListener extends AnimatorListenerAdapter
{
    final SuprisedDialogAnimationListener listener;

    SuprisedDialogShowEndListener(SuprisedDialogAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.dialog.startShakeAnimation(0);
    }
}
