/*
 * Loads the news detail for NewsDetailActivity. A load dialog is shown on start and dismissed on
 * error or completion. A successful response is stored in activity.newsInfo, triggers the channel
 * lookup and, when non-null, is bound to the view.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.NewsInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 资讯详情页加载
 */
class NewsDetailCallback implements OnRequestCallBack {
    final NewsDetailActivity activity;

    NewsDetailCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onComplete(String response) {
        ApiResponse<NewsInfo> apiResponse = new ApiResponse<>(new NewsInfoTypeToken(this).getType(), response);
        try {
            activity.newsInfo = apiResponse.parseData();
            // loadChannelInfo runs before the null check, so it is called even when parseData
            // returned null.
            activity.loadChannelInfo();
            if (activity.newsInfo != null) {
                activity.bindNewsData();
            }
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
        // Dismissal sits after the try so the dialog closes on both success and ServerException.
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }
}
