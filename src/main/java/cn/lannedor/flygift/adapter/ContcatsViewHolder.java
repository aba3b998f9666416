/*
 * Caches a contact row's avatar, name, relation and separator views, found once in
 * ContcatsAdapter.getView and reused each time the row is recycled.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContcatsViewHolder {

	final ContcatsAdapter adapter;
	
	public TextView peopleName = null;
	public TextView peopleRela = null;
	public View peopleLine = null;
	public ImageView peopleImage = null;

	ContcatsViewHolder(ContcatsAdapter adapter) {
		this.adapter = adapter;
		this.peopleName = null;
		this.peopleRela = null;
		this.peopleLine = null;
		this.peopleImage = null;
	}

}
