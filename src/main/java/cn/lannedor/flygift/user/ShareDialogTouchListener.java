/*
 * Closes ShareDialog on any touch of the view this listener is attached to. Returning false leaves
 * the event unconsumed, so the view's other handlers still receive it.
 */
package cn.lannedor.flygift.user;

import android.view.MotionEvent;
import android.view.View;

class ShareDialogTouchListener implements View.OnTouchListener
{
    final ShareDialog dialog;

    ShareDialogTouchListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        return false;
    }
}
