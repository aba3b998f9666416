/*
 * On dialog cancel, finishes the whole application only when the SoftInfo's mastbe is exactly "1".
 * Because the literal is on the left, a null mastbe simply lets the dialog close.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

import cn.lannedor.flygift.bean.SoftInfo;

/**
 * 取消更新对话框：强制更新（mastbe为"1"）时退出应用
 */
class ForceExitCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;
    final SoftInfo info;

    ForceExitCancelListener(MainActivity activity, SoftInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if ("1".equals(info.mastbe)) {
            activity.finishApplication();
        }
    }
}
