/*
 * Handles gestures in the image viewer: a long press opens the pager's context menu. A confirmed
 * single tap shows the toolbar in delete mode, or closes the viewer otherwise.
 */
package cn.lannedor.flygift.user;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScaleImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScaleImageActivity activity;

    ScaleImageGestureListener(ScaleImageActivity paramScaleImageActivity) {
        activity = paramScaleImageActivity;
    }

    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        activity.openContextMenu(activity.viewPager);
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (activity.deleteEnabled)
            activity.hideHandler.sendEmptyMessage(1);
        else{
        	activity.finish();
        }
        return true;
    }
}
