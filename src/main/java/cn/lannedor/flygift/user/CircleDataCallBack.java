/*
 * Handles the reply to a circle message-list request and merges it into CircleActivity's shared
 * state: msgList, totalCount, pageNumber and the isLoading guard. loadMode picks how the merge
 * works: 1 appends a page loaded by scrolling, and any other mode replaces the list. Mode 2 also
 * stops the pull-to-zoom loader. Both success and failure end by resetting the loading view and
 * isLoading, so the next scroll can request again.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewMsgInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import java.lang.reflect.Type;

class CircleDataCallBack implements OnRequestCallBack {

    final CircleActivity activity;

    CircleDataCallBack(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(String response) {
        Type type = new MultipleDataType().getType();
        ApiResponse apiResponse = new ApiResponse<MultipleDataInfo<NewMsgInfo>>(type, response);
        try {
            MultipleDataInfo<NewMsgInfo> multipleDataInfo = (MultipleDataInfo<NewMsgInfo>) apiResponse.parseData();
            if (multipleDataInfo != null) {
                activity.totalCount = multipleDataInfo.count;
                activity.updateCountView();
                if (activity.msgList == null) {
                    // On the first reply, the parsed page list object itself becomes msgList, so
                    // later pages are added to that same object.
                    activity.msgList = multipleDataInfo.data;
                } else {
                    // load mode 1 appends the next page, any other mode replaces the list
                    if (activity.loadMode != 1) {
                        activity.msgList.clear();
                    }
                    for (NewMsgInfo msgInfo : multipleDataInfo.data) {
                        activity.msgList.add(msgInfo);
                    }
                }
            }
            activity.notifyAdapter();
            // updateMessages runs after notifyAdapter and receives only this reply's items, not
            // the merged list.
            if (multipleDataInfo != null) activity.updateMessages(multipleDataInfo.data);
        } catch (ServerException e) {
            e.printStackTrace();
            // When a next-page request fails, pageNumber is rolled back so the same page is asked
            // for again. Page 1 is never lowered.
            if (activity.loadMode == 1 && activity.pageNumber > 1) {
                activity.pageNumber--;
            }
        }
        activity.loadingView.normal();
        if (activity.loadMode == 2) {
            activity.zoomLoader.stopLoad();
        }
        activity.isLoading = false;
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadingView.normal();
        if (activity.loadMode == 2) {
            activity.zoomLoader.stopLoad();
        }
        if (activity.loadMode == 1 && activity.pageNumber > 1) {
            activity.pageNumber--;
        }
        activity.isLoading = false;
    }
}
