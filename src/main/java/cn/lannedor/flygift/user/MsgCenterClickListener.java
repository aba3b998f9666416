/*
 * Opens the comment-notice screen or the system-notice screen depending on which row was tapped;
 * any other view id is ignored.
 */
package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 消息中心条目：评论通知、系统通知
 */
class MsgCenterClickListener implements View.OnClickListener {
    final MsgCenterActivity activity;

    MsgCenterClickListener(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_review:
                activity.toActivity(MsgReviewActivity.class, null);
                break;
            case R.id.ll_msg_system:
                activity.toActivity(MsgNotifActivity.class, null);
                break;
            default:
                break;
        }
    }
}
