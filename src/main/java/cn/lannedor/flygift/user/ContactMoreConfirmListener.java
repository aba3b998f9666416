/*
 * Delete confirmation dialog listener for the contact more screen. The positive button calls
 * deleteContact on the activity; every other button reaches the default branch and is ignored.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

/**
 * 联系人更多页面删除确认按钮点击监听器
 *
 */
class ContactMoreConfirmListener implements DialogInterface.OnClickListener {

    final ContactMoreActivity activity;

    ContactMoreConfirmListener(ContactMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.deleteContact();
                break;
            default:
                break;
        }
    }
} // end class
