/*
 * Caches the views of one address row so ChoiceAddressAdapter.getView finds them once per inflated
 * view and then reaches them through the view's tag.
 */
package cn.lannedor.flygift.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
	public TextView tv_name_phone = null;
	public TextView tv_address = null;
	public ImageView iv_choice = null;
	public LinearLayout ll_edit = null;
	public LinearLayout ll_delete = null;
	final ChoiceAddressAdapter adapter;

	AddressViewHolder(ChoiceAddressAdapter adapter) {
		this.adapter = adapter;
	}
}
