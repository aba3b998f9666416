/*
 * Retry handler for the empty view on the address choice screen; it reloads the address list.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.widget.EmptyView;

class ChoiceRetryListener implements EmptyView.onRetryListener {

	final ChoiceAddressActivity activity;

	ChoiceRetryListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadAddresses();
	}
}
