/*
 * Request callback for FlyGiftActivity. The loading dialog shows at start, a network error
 * dismisses it and shows a toast, and a reply is passed unparsed to loadFlyGiftData.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.DialogUtils;

class FlyGiftCallback implements OnRequestCallBack {

    final FlyGiftActivity activity;

    FlyGiftCallback(FlyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String s) {
        // This path does not dismiss the loading dialog itself.
        activity.loadFlyGiftData(s);
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

}
