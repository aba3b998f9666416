/*
 * Item click listener for the address manager list. It keeps the owning activity, but its item
 * handler takes no action when a row is tapped.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地址管理选择地址监听器
 *
 */
class AddressManagerItemClickListener implements AdapterView.OnItemClickListener {

    final AddressManagerActivity activity;

    AddressManagerItemClickListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

} // end class
