/*
 * Handler that asks the country code activity to refresh its list when a message with what equal
 * to 0 arrives. All messages are then passed on to the base Handler.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

class CountryCodeHandler extends Handler {

    final CountryCodeActivity activity;

    CountryCodeHandler(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.updateList();
                break;
        } // end switch
        super.handleMessage(msg);
    }

} // end class
