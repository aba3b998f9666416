/*
 * Handles the product request from loadProducts. The raw reply is passed unparsed to
 * fetchGiftInfo, and a network error shows a toast and sets back the title that onLoad changed.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.user.R;

import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class GiftListRequestCallback implements OnRequestCallBack {
    final GiftFragment owner;

    GiftListRequestCallback(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String response) {
        owner.fetchGiftInfo(response);
    }

    @Override
    public void onError(VolleyError error) {
        DialogUtils.showToastRes(owner.getActivity(), R.string.network_error);
        owner.headView.tv_title.setText(R.string.super_send);
    }
}
