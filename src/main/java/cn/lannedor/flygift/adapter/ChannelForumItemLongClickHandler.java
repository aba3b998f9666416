/*
 * Forwards a long press on a forum row to the adapter's long-click listener, passing the position
 * stored in the view's tag.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;

class ChannelForumItemLongClickHandler implements View.OnLongClickListener {
	final ChannelForumAdapter adapter;

	ChannelForumItemLongClickHandler(ChannelForumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		if(adapter.mLongItemListener != null){
			adapter.mLongItemListener.longItemClickListener((Integer) v.getTag(), v);
		}
		// Returns true even when no listener is set, which consumes the long press so no ordinary
		// click follows it.
		return true;
	}
}
