/*
 * Shared click listener for address rows: it reads the row position from the clicked view's
 * Integer tag and, by view id, calls the adapter's choice, delete or edit; other ids are ignored.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;

import cn.lannedor.flygift.user.R;

class AddressClickHandler implements View.OnClickListener {
	final ChoiceAddressAdapter adapter;

	AddressClickHandler(ChoiceAddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.iv_address_item_choice:
			adapter.choice(position);
			break;
		case R.id.ll_address_delete:
			adapter.delete(position);

			break;
		case R.id.ll_address_edit:
			adapter.edit(position);
			break;

		default:
			break;
		}
	}
}
