/*
 * Forwards a click on a forum row to the adapter's item listener with the position stored in the
 * view's Integer tag; without a listener the click is ignored.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;

class ChannelForumItemClickHandler implements View.OnClickListener {
	final ChannelForumAdapter adapter;

	ChannelForumItemClickHandler(ChannelForumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if(adapter.mListener != null){
			adapter.mListener.itemClickListener(position, v);
		}
	}
}
