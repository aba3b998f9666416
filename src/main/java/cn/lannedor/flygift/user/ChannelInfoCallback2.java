/*
 * Receives the channel lookup for NewsDetailActivity: the response is parsed into a ChannelInfo,
 * stored in activity.channelInfo and bound to the view, while start and error events are ignored.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ChannelInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class ChannelInfoCallback2 implements OnRequestCallBack {
    final NewsDetailActivity activity;

    ChannelInfoCallback2(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onComplete(String response) {
        ApiResponse<ChannelInfo> apiResp = new ApiResponse<>(new ChannelInfoTypeToken(this).getType(), response);
        try {
            activity.channelInfo = apiResp.parseData();
            // Binding runs even when parseData yields null; a ServerException skips it and leaves
            // channelInfo unchanged.
            activity.bindChannelInfo();
        } catch (ServerException e) {
            e.printStackTrace();
        }
    }

}
