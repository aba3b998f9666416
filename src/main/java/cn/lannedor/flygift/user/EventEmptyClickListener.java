/*
 * Click listener tied to EventActivity whose onClick takes no action.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class EventEmptyClickListener implements View.OnClickListener {

    final EventActivity activity;

    EventEmptyClickListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
