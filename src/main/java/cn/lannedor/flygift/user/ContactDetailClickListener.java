/*
 * Click listener on the contact detail screen that only asks the activity to show its more-options
 * menu.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class ContactDetailClickListener implements View.OnClickListener {

    final ContactDetailActivity activity;

    ContactDetailClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showMoreMenu();
    }

} // end class
