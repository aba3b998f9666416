/*
 * Confirmation-dialog handler for EventActivity that deletes the event only when the positive
 * button is pressed; any other button leaves it in place.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class EventDeleteConfirmListener implements DialogInterface.OnClickListener {

    final EventActivity activity;

    EventDeleteConfirmListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteEvent();
        }
    }

}
