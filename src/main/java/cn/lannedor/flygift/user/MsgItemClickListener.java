/*
 * Opens the circle screen for a tapped conversation row. It passes the row's tid under
 * "circle:tid" and expects a result under CircleMsgActivity.REQUEST_CIRCLE.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.HistoryMsg;

import com.lannedor.kit.Logger;

class MsgItemClickListener implements AdapterView.OnItemClickListener {

    final CircleMsgActivity activity;

    MsgItemClickListener(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("onItemClick : " + position);
        // Null items are skipped without opening anything.
        if (parent.getAdapter().getItem(position) == null) {
            return;
        }
        Bundle bundle = new Bundle();
        HistoryMsg msg = (HistoryMsg) parent.getAdapter().getItem(position);
        // Opening a conversation clears its unread flag and saves the row before the circle screen
        // starts.
        if("1".equals(msg.isnew)){
            msg.isnew = "0";
            msg.save();
        }
        bundle.putString("circle:tid", msg.tid);
        Intent intent = new Intent(activity.getActivity(), CircleActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, CircleMsgActivity.REQUEST_CIRCLE);
    }
}
