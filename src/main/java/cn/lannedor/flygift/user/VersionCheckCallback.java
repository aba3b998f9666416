/*
 * Handles the version-check response with no loading UI and no error message, since onStart and
 * onError do nothing. onComplete parses a SoftInfo and reads this app's own versionName from the
 * PackageManager. It asks the activity for its update dialog only when the activity's comparison
 * reports the server version as newer.
 */
package cn.lannedor.flygift.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.lannedor.flygift.bean.SoftInfo;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.Logger;
import com.lannedor.net.OnRequestCallBack;

/**
 * 启动时静默检测新版本：服务器版本高于本地时记下下载地址并弹出更新对话框
 */
class VersionCheckCallback implements OnRequestCallBack {
    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String response) {
        // The anonymous TypeToken subclass captures SoftInfo as the target type for ApiResponse to
        // deserialize into.
        ApiResponse<SoftInfo> apiResponse = new ApiResponse<SoftInfo>(new TypeToken<SoftInfo>() {
        }.getType(), response);
        try {
            SoftInfo info = apiResponse.parseData();
            if (info != null && info.version != null) {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                if (packageInfo != null && packageInfo.versionName != null) {
                    // The download URL is stored before the comparison, so it is set whenever both
                    // version strings exist.
                    activity.downloadData = info.url;
                    // 第一个参数高于第二个时返回true
                    if (activity.isNewerVersion(info.version, packageInfo.versionName)) {
                        Logger.info("new version : " + info.version);
                        activity.showUpdateDialog(info);
                    }
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
