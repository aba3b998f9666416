/*
 * Dispatches clicks on EventActivity's views by id. The time field opens a date picker, the alert
 * button calls doNothing, the action-bar right text saves the event, and the delete text asks for
 * confirmation. Any other id is ignored.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class EventClickListener implements View.OnClickListener {

    final EventActivity activity;

    EventClickListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_event_time:
                activity.showDatePicker();
                break;
            case R.id.ibtn_edit_event_alert:
                activity.doNothing();
                break;
            case R.id.tv_actionbar_right:
                activity.saveEvent();
                break;
            case R.id.tv_edit_event_delete:
                activity.confirmDelete();
                break;
        }
    }
}
