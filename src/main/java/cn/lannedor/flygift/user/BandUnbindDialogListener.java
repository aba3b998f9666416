/*
 * Button handler for the unlink confirmation dialog; only the positive button starts the unbind
 * request for the stored platform.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class BandUnbindDialogListener implements DialogInterface.OnClickListener {
    final BandActivity activity;
    final String platform;

    BandUnbindDialogListener(BandActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        switch(which) {
            // -1 is DialogInterface.BUTTON_POSITIVE; after calling unbindOauth it falls through to
            // the shared return.
            case -1:
                this.activity.unbindOauth(this.platform);
            case -2:
            default:
                return;
        }
    }
}
