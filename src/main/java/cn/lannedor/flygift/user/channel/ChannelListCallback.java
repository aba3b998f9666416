/*
 * Handles the reply to a channel list request for ChannelFragment. It shows the activity's loading
 * dialog at start when asked to, parses the reply into a MultipleDataInfo of ChannelInfo and
 * passes its data to owner.showChannels.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.MultipleDataInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class ChannelListCallback implements OnRequestCallBack {
    final ChannelFragment owner;
    /**
     * When false, onStart leaves the dialog hidden, but onComplete and onError still dismiss it.
     */
    final boolean showLoading;

    ChannelListCallback(ChannelFragment owner, boolean showLoading) {
         this.owner = owner;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        if (showLoading){
            if (owner.getBaseActivity().mLoadDialog != null   ) {
                owner.getBaseActivity().mLoadDialog.show();
            }
        }
    }

    @Override
    public void onComplete(String result) {
        // The type token keeps the generic type, so parsing yields MultipleDataInfo<ChannelInfo>
        // rather than a raw type.
        ApiResponse<MultipleDataInfo<ChannelInfo>> response
                = new ApiResponse<>(new ChannelListTypeToken(this).getType(),result);
        try {
            MultipleDataInfo<ChannelInfo> info = response.parseData();
            if (info != null) {
                owner.showChannels(info.data);
            }
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(owner.getBaseActivity(), e.getMessage());
        }finally {
            if (owner.getBaseActivity().mLoadDialog != null   ) {
                owner.getBaseActivity().mLoadDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (owner.getBaseActivity().mLoadDialog != null   ) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }
    }
}
