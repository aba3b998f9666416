/*
 * Opens EditAddressActivity from the address choice screen on click, passing null in place of an
 * extras bundle.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class ChoiceAddAddressListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;

	ChoiceAddAddressListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toActivity(EditAddressActivity.class, null);

	}
}
