/*
 * Opens the contact detail screen for a tapped contact row. It passes the contact's tid and waits
 * for a result under ContactActivity.REQUEST_CODE.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.ContcatsInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactItemClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContcatsInfo info = (ContcatsInfo) parent.getAdapter().getItem(position);
        // A row whose adapter item is null opens nothing and starts no screen.
        if (info == null) {
            return;
        }
        Intent intent = new Intent(activity.getActivity(), ContactDetailActivity.class);
        intent.putExtra("contactdetailactivity:id", info.tid);
        activity.startActivityForResult(intent, ContactActivity.REQUEST_CODE);
    }
}
