/*
 * Parses a fly-gift reply off the main thread and applies it on the main thread. doInBackground
 * decodes strings[0] into activity.flyGiftInfo. onPostExecute hands that object and the activity's
 * questionOptions to flyGiftView and then dismisses the loading dialog. A server error is shown as
 * a toast through runOnUiThread.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

import java.lang.reflect.Type;

class FlyGiftInfoLoadTask extends AsyncTask<String, Integer, FlyGiftInfo> {

    final FlyGiftActivity activity;

    FlyGiftInfoLoadTask(FlyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    protected FlyGiftInfo doInBackground(String... strings) {
        return loadFlyGiftInfo(strings);
    }

    @Override
    protected void onPostExecute(FlyGiftInfo flyGiftInfo) {
        applyInfo(flyGiftInfo);
    }

    protected FlyGiftInfo loadFlyGiftInfo(String[] strings) {
        Type type = new FlyGiftInfoTypeToken(this).getType();
        // Only the first argument is read, so execute must be given the raw reply string first.
        ApiResponse<FlyGiftInfo> apiResponse = new ApiResponse<>(type, strings[0]);
        try {
            activity.flyGiftInfo = apiResponse.parseData();
        } catch (ServerException e) {
            e.printStackTrace();
            final String message = e.getMessage();
            // 后台线程不能弹 Toast，交给主线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(activity.getActivity(), message);
                }
            });
        }
        // On a server error the field keeps its previous value, and that value is what gets
        // returned and later applied.
        return activity.flyGiftInfo;
    }

    protected void applyInfo(FlyGiftInfo info){
        super.onPostExecute(info);
        // Checks the activity field rather than the passed info; doInBackground returned that same
        // field.
        if (activity.flyGiftInfo != null) {
            activity.flyGiftView.setData(activity.flyGiftInfo, activity.questionOptions);
        }
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

}
