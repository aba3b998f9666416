/*
 * Opens ChannelDetailActivity for the channel attached to the current news detail, passing the
 * ChannelInfo as a Parcelable extra.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

class ChannelDetailClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    ChannelDetailClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until ChannelInfoCallback2 has filled channelInfo, clicks do nothing.
        if (activity.channelInfo != null) {//包含频道时
            Bundle bun = new Bundle();
            bun.putParcelable("channel_detail_activity:data", activity.channelInfo);
            activity.toActivity(ChannelDetailActivity.class, bun);
        }
    }
}
