/*
 * Click listener on the receiving address screen; despite its name, a click calls saveAddress on
 * the activity.
 */
package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 收货地址页面按钮点击监听器
 *
 */
class EditAddressBackListener implements View.OnClickListener {
	final EditAddressActivity activity;

	EditAddressBackListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveAddress();
	}

} // end class
