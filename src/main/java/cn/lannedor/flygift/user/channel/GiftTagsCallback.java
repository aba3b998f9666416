/*
 * Handles the gift tags request. The loading dialog is shown at start, and the reply goes to
 * loadGiftInfo, whose task dismisses the dialog after parsing. A network error dismisses the
 * dialog here and shows a toast.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.user.R;

import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class GiftTagsCallback implements OnRequestCallBack {
    final GiftFragment owner;

    GiftTagsCallback(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        owner.loadGiftInfo(response);
    }

    @Override
    public void onError(VolleyError error) {
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(owner.getActivity(), R.string.network_error);
    }
}
