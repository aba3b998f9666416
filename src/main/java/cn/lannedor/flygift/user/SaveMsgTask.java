/*
 * Saves a batch of circle messages off the main thread.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.NewMsgInfo;

import java.util.List;

class SaveMsgTask extends AsyncTask<Void, Void, Void> {

    final CircleActivity activity;
    final List<NewMsgInfo> items;

    SaveMsgTask(CircleActivity activity, List<NewMsgInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null list is a no-op.
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            NewMsgInfo info = items.get(i);
            // For each item, the images and order details are saved first, then the message row
            // itself.
            info.saveImages();
            info.saveOrder();
            info.save();
        }
        return null;
    }
}
