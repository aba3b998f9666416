package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.user.ChannelDetailActivity;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelFragment owner;

    ChannelItemClickListener(ChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row, the first result too, opens ChannelDetailActivity with the channel under
        // "channel_detail_activity:data"; null items (a header row, if any) are ignored.
        if (position >= 0) {
            ChannelInfo channel = (ChannelInfo) parent.getAdapter().getItem(position);
            if (channel != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("channel_detail_activity:data", channel);
                owner.getBaseActivity().toActivity(ChannelDetailActivity.class, bundle);
            }
        }
    }
}
