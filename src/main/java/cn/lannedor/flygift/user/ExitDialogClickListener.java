/*
 * Listener for a MainActivity dialog: the positive button calls startDownloadService, and any
 * other button falls through the switch without doing anything.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

/**
 * 更新对话框按钮：确定开始后台下载新版本，取消不做处理
 */
class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.startDownloadService();
                break;
        }
    }
}
