/*
 * After a SuprisedDialog animation ends, picks the next step from shared state. A loaded product
 * shows the price. If the request is still running (flag true), the shake restarts via
 * startShakeAnimation(100). Otherwise iconView's horizontal offset is reset to 0.
 */
package cn.lannedor.flygift.user;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

class SuprisedDialogEndListener extends AnimatorListenerAdapter
{
    final SuprisedDialog dialog;

    SuprisedDialogEndListener(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (dialog.product != null) {
            dialog.showPriceAndRise();
        } else if (dialog.flag) {
            dialog.startShakeAnimation(100);
        } else {
            //准备恢复icon位置
            ViewHelper.setTranslationX(dialog.iconView, 0f);
        }
    }
}
