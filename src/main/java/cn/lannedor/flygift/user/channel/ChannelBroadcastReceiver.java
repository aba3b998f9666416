/*
 * Keeps FollowChannelFragment's followed-channel list in step with app-wide broadcasts. Logout
 * empties the presenter's data and detaches the list adapter. Login and channel-add ask the
 * presenter to load again, and channel-cancel removes the one matching channel and redraws. Every
 * branch does nothing while the presenter is null.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lannedor.flygift.bean.ChannelCareInfo;
import cn.lannedor.flygift.bean.ChannelInfo;

/**
 * 频道管理界面的广播接收器
 */
class ChannelBroadcastReceiver extends BroadcastReceiver {

    final FollowChannelFragment owner;

    ChannelBroadcastReceiver(FollowChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cn.lannedor.flygift.logout".equals(action)) {
            //用户退出,则清空列表
            if (owner.presenter != null) {
                if (owner.presenter.getData() != null) {
                    owner.presenter.getData().clear();
                    // Both the stored adapter and the list's adapter are cleared, so the emptied
                    // data is no longer shown.
                    owner.adapter = null;
                    owner.listView.setAdapter(null);
                }
            }
        } else if ("cn.lannedor.flygift.login".equals(action)) {
            //用户已登录,则重新拉取数据
            if (owner.presenter != null) {
                owner.presenter.load();
            }
        } else if ("cn.lannedor.flygift.user.channel_cancel".equals(action)) {
            //用户取消关注频道,从列表中删除
            if (owner.presenter != null) {
                if (owner.presenter.getData() != null) {
                    Bundle bundle = intent.getExtras();
                    //被删除的数据
                    ChannelInfo data = bundle.getParcelable("data");
                    if (data != null) {
                        //判断是否存在该数据
                        int index = -1;
                        // This is a linear search by id, and each entry is cast to
                        // ChannelCareInfo. Only the first entry whose id equals the cancelled
                        // channel's id is removed, so any later duplicates remain.
                        for (int i = 0; i < owner.presenter.getData().size(); i++) {
                            if (((ChannelCareInfo) owner.presenter.getData().get(i)).id.equals(data.id)) {
                                index = i;
                                break;
                            }
                        }
                        //删除
                        if (index > -1) {
                            owner.presenter.getData().remove(index);
                            // The adapter is nulled before refreshList, as in the logout branch,
                            // so the refresh starts with no adapter.
                            owner.adapter = null;
                            owner.refreshList();
                        }
                    }
                }
            }
        } else if ("cn.lannedor.flygift.user.channel_add".equals(action)) {
            if (owner.presenter != null) {
                //用户已经订阅新频道，重新刷新列表
                owner.presenter.load();
            }
        }
    }
}
