/*
 * Handles the feedback-submission reply for FeedbackActivity. A good status shows the thank-you
 * toast and closes the screen, while a server error toasts its message and keeps the screen open.
 * The loading dialog is shown at start and dismissed after a reply or a network error.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

class FeedbackCallback implements OnRequestCallBack {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String s) {
        try {
            ApiResponse.checkStatus(s);
            DialogUtils.showToastRes(activity.getActivity(), R.string.think_feedback);
            activity.finish();
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
        // This sits after the try/catch, so it runs on success and on a server error alike.
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

}
