/*
 * Button listener for the delete-contact dialog on the contact detail screen. Only the positive
 * button calls deleteContact; any other button falls through the switch and nothing happens.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

/**
 * 联系人详情页面删除联系人对话框确定按钮点击监听器
 */
class ContactDetailDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ContactDetailActivity activity;

    ContactDetailDeleteConfirmListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.deleteContact();
                break;
        } // end switch
    }

} // end class
