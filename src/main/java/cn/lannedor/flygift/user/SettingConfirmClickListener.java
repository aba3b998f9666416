/*
 * Dialog button handler for SettingActivity. Only the positive button calls startDownload;
 * negative and neutral buttons match no case and do nothing.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class SettingConfirmClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;

    SettingConfirmClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                activity.startDownload();
                break;
        }
    }
}
