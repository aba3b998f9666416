/*
 * Callback for the country list request. A completed reply is handed to
 * CountryCodeActivity.handleCountryResponse.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.net.OnRequestCallBack;

/**
 * 加载国家代码列表回调类
 *
 */
class CountryCodeLoadCallback implements OnRequestCallBack {

    final CountryCodeActivity activity;

    CountryCodeLoadCallback(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The dialog appears only while the activity has no filterTask set. onError only dismisses
        // it and shows no message.
        if (activity.mLoadDialog != null && activity.filterTask == null) {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        CountryCodeActivity.handleCountryResponse(activity, response);
    }

    @Override
    public void onError(VolleyError e) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

} // end class
