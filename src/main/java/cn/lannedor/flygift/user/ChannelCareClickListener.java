/*
 * Click handler for the channel detail screen that toggles following when the care row is tapped
 * and ignores every other view id.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import cn.lannedor.flygift.R;

class ChannelCareClickListener implements View.OnClickListener {
    final ChannelDetailActivity activity;

    ChannelCareClickListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_channel_care:
                this.activity.toggleFollow();
                return;
            default:
                return;
        }
    }
}
