/*
 * Checks for an app update on behalf of SettingActivity. onStart shows the load dialog, and the
 * response is parsed into a SoftInfo through SoftInfoType. Its version is compared with the
 * installed versionName by isVersionNewer: a newer version opens showUpdateDialog, otherwise the
 * last_version toast appears. Server errors toast their message and network errors toast
 * network_error.
 */
package cn.lannedor.flygift.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.lannedor.flygift.bean.SoftInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;

class UpdateCheckCallBack implements OnRequestCallBack
{
    final SettingActivity activity;

    UpdateCheckCallBack(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String source) {
        ApiResponse<SoftInfo> apiResponse = new ApiResponse<SoftInfo>(new SoftInfoType(this).getType(), source);
        try {
            SoftInfo info = apiResponse.parseData();
            if (info != null) {
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    if(packageInfo != null){
                        // downloadUrl is set before the comparison, so it is updated whether or
                        // not the update dialog is shown.
                        activity.downloadUrl = info.url;
                        if(activity.isVersionNewer(info.version, packageInfo.versionName)) {
                            Logger.info("new version : " + info.version);
                            activity.showUpdateDialog(info);
                        }else{
                            DialogUtils.showToastRes(activity.getActivity(), R.string.last_version);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
        // The dismissal sits after both try blocks, so it runs on success, on a null info, on a
        // missing package and on a server error alike.
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }
}
