/*
 * Handles the message list reply for CircleMsgActivity. It replaces the current user's
 * TLastViewInfo rows with the server's. It then sorts the messages, derives their image, gift and
 * unread flags, saves each one and rebuilds historyMsgs before calling updateMsgList. An empty
 * list or a parse failure shows the empty state, and a network error shows the error state. Every
 * path stops the refresh indicator and the load dialog.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.HistoryMsg;
import cn.lannedor.flygift.bean.TLastViewInfo;
import cn.lannedor.flygift.bean.TMsgInfo;

import com.activeandroid.query.Delete;
import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import java.lang.reflect.Type;
import java.util.Collections;

class MsgListDataCallBack implements OnRequestCallBack {

    final CircleMsgActivity activity;

    MsgListDataCallBack(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The dialog appears only on a first load, when there is no list adapter yet, and not
        // during a swipe refresh, which already shows its own spinner.
        if (activity.loadDialog != null && activity.adapter == null && !activity.swipeRefresh.isRefreshing()) {
            activity.loadDialog.show();
        }
        activity.statusView.dimiss();
    }

    @Override
    public void onComplete(String response) {
        Type type = new MsgInfoType().getType();
        ApiResponse apiResponse = new ApiResponse<TMsgInfo>(type, response);
        try {
            TMsgInfo tMsgInfo = (TMsgInfo) apiResponse.parseData();
            // Old last-view rows are deleted before the message check, so an empty message list
            // still clears them.
            new Delete().from(TLastViewInfo.class).where("rid=?", activity.getCurrentUser().id).execute();
            if (tMsgInfo.lastview != null) {
                for (int i = 0; i < tMsgInfo.lastview.size(); i++) {
                    TLastViewInfo lastViewInfo = tMsgInfo.lastview.get(i);
                    if (lastViewInfo != null) {
                        lastViewInfo.rid = activity.getCurrentUser().id;
                        lastViewInfo.save();
                    }
                }
            }
            if (tMsgInfo.msgs != null && tMsgInfo.msgs.size() > 0) {
                Collections.sort(tMsgInfo.msgs);
                // historyMsgs is cleared only when messages arrived; an empty reply leaves the old
                // list in memory.
                activity.historyMsgs.clear();
                for (int i = 0; i < tMsgInfo.msgs.size(); i++) {
                    HistoryMsg msg = tMsgInfo.msgs.get(i);
                    msg.rid = activity.getCurrentUser().id;
                    // hasimg and isgift are stored as "1"/"0" strings. For example, a message with
                    // two imgs and no gift_order gets hasimg "1" and isgift "0".
                    if (msg.imgs != null && msg.imgs.size() > 0) {
                        msg.hasimg = "1";
                    } else {
                        msg.hasimg = "0";
                    }
                    if (msg.gift_order != null) {
                        msg.isgift = "1";
                    } else {
                        msg.isgift = "0";
                    }
                    // compare with the stored message to decide whether to flag it as new
                    HistoryMsg h = activity.findMsg(msg.tid);
                    // msg.rid was just set to the current user, so uid equal to rid means the user
                    // sent this message. Example: an equal create_at keeps the stored isnew. A
                    // stored copy at or after the incoming time, or the user's own message, gets
                    // "0" otherwise. A later message from someone else gets "1".
                    if (h != null) {
                        // Marked new only when the incoming create_at is later than the stored one
                        // and the current user (rid) did not send it. Without a stored copy, isnew
                        // keeps its parsed value.
                        if (h.create_at.compareTo(msg.create_at) >= 0 || msg.uid.equals(msg.rid)) {
                            // 没有更新的消息：保留原来的未读状态
                            msg.isnew = h.create_at.equals(msg.create_at) ? h.isnew : "0";
                        } else {
                            msg.isnew = "1";
                        }
                    }
                    activity.historyMsgs.add(msg);
                    // Each message is saved only after its flags are set, so the stored row
                    // carries the derived values.
                    msg.save();
                }
                activity.updateMsgList();
            } else {
                activity.statusView.showEmpty();
            }
        } catch (ServerException e) {
            e.printStackTrace();
            activity.statusView.showEmpty();
        }
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
        activity.statusView.showError();
    }

}
