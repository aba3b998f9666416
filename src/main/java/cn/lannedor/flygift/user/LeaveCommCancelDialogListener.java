/*
 * Discard-confirmation handler: a positive answer finishes the LeaveCommActivity reached through
 * the back-click listener, and any other button keeps it open.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class LeaveCommCancelDialogListener implements DialogInterface.OnClickListener {

    final LeaveCommBackClickListener parent;

    LeaveCommCancelDialogListener(LeaveCommBackClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(i == DialogInterface.BUTTON_POSITIVE){
            parent.activity.finish();
        }
    }
}
