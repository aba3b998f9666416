/*
 * Caches an event row's header block, content block, avatar, name, time, message and header title
 * views. They are found once in EventAdapter.getView and read on every rebind of the recycled row.
 */
package cn.lannedor.flygift.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.widget.CircleImageView;

class EventViewHolder {

	final EventAdapter adapter;

	public LinearLayout ll_header = null;
	public CircleImageView civ_avater = null;
	public TextView tv_name = null;
	public TextView tv_time = null;
	public TextView tv_msg = null;
	public LinearLayout ll_content = null;
	public TextView tv_header = null;

	EventViewHolder(EventAdapter adapter) {
		this.adapter = adapter;
		this.ll_header = null;
		this.civ_avater = null;
		this.tv_name = null;
		this.tv_time = null;
		this.tv_msg = null;
		this.ll_content = null;
		this.tv_header = null;
	}
	
	
}
