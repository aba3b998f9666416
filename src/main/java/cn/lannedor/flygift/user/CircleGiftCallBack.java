/*
 * When the CircleAdapter asks to show the gift option, opens SendMsgActivity for the current
 * circle's tid. It uses request code 102, like the text-send button.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;

import cn.lannedor.flygift.adapter.CircleAdapter;

class CircleGiftCallBack implements CircleAdapter.OnCallBack {

    final CircleActivity activity;

    CircleGiftCallBack(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showGift() {
        Bundle bundle = new Bundle();
        bundle.putString("sendmsg:tid", activity.tid);
        activity.toActivityForResult(SendMsgActivity.class, bundle, 102);
    }
}
