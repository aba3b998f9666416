/*
 * When the user taps retry on an empty view, calls AddressManagerActivity.loadAddresses to load
 * the addresses again.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.widget.EmptyView;

class AddressRetryListener implements EmptyView.onRetryListener {
    final AddressManagerActivity activity;

    AddressRetryListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadAddresses();
    }
}
