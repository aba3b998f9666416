/*
 * Parses the service-info response for SettingActivity into a ServiceInfo and shows its hotline in
 * phoneText. A ServerException only prints its stack trace, and onStart and onError do nothing, so
 * a failed request leaves the text unchanged.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ServiceInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.PrefsHelper;

class HotlineCallBack implements OnRequestCallBack
{
    final SettingActivity activity;

    HotlineCallBack(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String source) {
        // ServiceInfoType supplies the generic type that parseData needs to build a ServiceInfo.
        ApiResponse<ServiceInfo> apiResponse = new ApiResponse<ServiceInfo>(new ServiceInfoType(this).getType(), source);
        try {
            ServiceInfo info = apiResponse.parseData();
            if (info != null) {
                PrefsHelper.getInstance(activity.getActivity()).getString("hot_link");
                activity.phoneText.setText(info.hotline);
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
