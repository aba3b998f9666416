/*
 * Resets the reply input when a touch on the reply bar's parent falls outside the bar's drawing
 * rectangle; returning false leaves the event unconsumed.
 */
package cn.lannedor.flygift.user.channel;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ForumTouchListener implements View.OnTouchListener {

	final ChannelForumFragment owner;
	ForumTouchListener(ChannelForumFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		int x = (int) arg1.getX();
        int y = (int) arg1.getY();
        Rect rect = new Rect();

        owner.inputContainer.getDrawingRect(rect);
        if (!rect.contains(x, y)) {
            owner.resetInput();
        }
		return false;
	}

}
