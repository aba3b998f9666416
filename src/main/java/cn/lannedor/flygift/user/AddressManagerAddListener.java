/*
 * Opens EditAddressActivity from the address manager screen on click, passing null in place of an
 * extras bundle.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class AddressManagerAddListener implements View.OnClickListener {

	final AddressManagerActivity activity;

	AddressManagerAddListener(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toActivity(EditAddressActivity.class, null);
	}
}
