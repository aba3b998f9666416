/*
 * Opens the friend-circle screen for the contact shown in the detail activity, passing the
 * activity's tid in a bundle under the key circle:tid.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

/**
 * 联系人详情朋友圈点击监听器
 *
 */
class ContactDetailCircleClickListener implements View.OnClickListener {

    final ContactDetailActivity activity;

    ContactDetailCircleClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("circle:tid", activity.tid);
        activity.toActivity(CircleActivity.class, bundle);
    }

} // end class
