/*
 * Dialog button handler for SettingActivity. Pressing the positive button calls logout; any other
 * button matches no case and does nothing.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class SettingDialogClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;

    SettingDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                activity.logout();
                break;
        }
    }
}
