/*
 * Click listener that opens LocationActivity for a result from the address editing screen, passing
 * no bundle and request code 153.
 */
package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 收货地址获取当前位置监听器
 *
 */
class EditAddressLocationListener implements View.OnClickListener {
	final EditAddressActivity activity;

	EditAddressLocationListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toActivityForResult(LocationActivity.class, null,
				153);
	}

} // end class
