/*
 * MineActivity.logout is called only for the positive button; negative or neutral buttons just
 * dismiss the dialog.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

/**
 * 退出登录确认：只有确定按钮才退出
 */
class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final MineActivity activity;

    LogoutDialogClickListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.logout();
                break;
        }
    }
}
