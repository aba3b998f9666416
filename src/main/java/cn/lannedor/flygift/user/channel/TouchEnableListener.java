package cn.lannedor.flygift.user.channel;

import android.view.MotionEvent;
import android.view.View;

class TouchEnableListener
    implements android.view.View.OnTouchListener
{

    final MainPageFragment owner;

    TouchEnableListener(MainPageFragment fragment)
    {
        owner = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 2 is MOVE, 1 is UP and 3 is CANCEL. Pull-to-refresh is off while a finger drags
        // this view and comes back when the gesture ends.
        switch(motionevent.getAction() & motionevent.getActionMasked()) {
        default:
            break;

        case 2:
            owner.refreshLayout.setEnabled(false);
            break;

        case 1:
        case 3:
            owner.refreshLayout.setEnabled(true);
            break;
        }
        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
