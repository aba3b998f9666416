/*
 * When a SuprisedDialog animation ends, iconLayout is put back at translationY 0 and the lower
 * part is brought in. bottomLayout slides from its own height down to 0 while textLayout fades
 * from 0 to 1, both over 500 ms.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

class SuprisedDialogRevealListener extends AnimatorListenerAdapter
{
    final SuprisedDialog dialog;

    SuprisedDialogRevealListener(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ViewHelper.setTranslationY(dialog.iconLayout, 0f);
        // getHeight is read when this listener runs, so bottomLayout must already be laid out. For
        // example, a height of 120 starts the slide 120 pixels below its resting place.
        ObjectAnimator showBottomLayout = ObjectAnimator.ofFloat(dialog.bottomLayout, "translationY",
                dialog.bottomLayout.getHeight(), 0f);
        showBottomLayout.setDuration(500);
        ObjectAnimator showText = ObjectAnimator.ofFloat(dialog.textLayout, "alpha", 0.0f, 1.0f);
        showText.setDuration(500);
        // Both layouts are made visible before their animators start, so the slide and fade are
        // drawn from their first frames.
        dialog.textLayout.setVisibility(View.VISIBLE);
        dialog.bottomLayout.setVisibility(View.VISIBLE);
        showBottomLayout.start();
        showText.start();
    }
}
