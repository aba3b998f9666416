/*
 * Runs when the update dialog for a given SoftInfo is cancelled. If info.mastbe equals "1",
 * SettingActivity.finishApplication is called; any other value lets the cancel pass with no
 * effect.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

import cn.lannedor.flygift.bean.SoftInfo;

class UpdateCancelListener implements DialogInterface.OnCancelListener
{
    final SettingActivity activity;
    final SoftInfo info;

    UpdateCancelListener(SettingActivity activity, SoftInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // a mandatory update may not be skipped
        if (info.mastbe.equals("1")) {
            activity.finishApplication();
        }
    }
}
