/*
 * Holds the row views that ContactEventAdapter looks up once, so later binds of a reused row skip
 * findViewById.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;
import android.widget.TextView;

public class ContactEventViewHolder {
	
	final ContactEventAdapter adapter;

	public TextView tv_title = null;
	public TextView tv_time = null;
	public TextView tv_space = null;
	public View v_splite = null;

	public ContactEventViewHolder(ContactEventAdapter adapter) {
		this.adapter = adapter;
	}
}
