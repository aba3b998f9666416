/*
 * Handles the reply to a circle header request. The parsed BaseTimesInfo updates the header, and
 * its image is copied into the cached HistoryMsg row with the same tid when the two differ. Parse
 * failures are only logged and network errors are ignored, so the header keeps its current
 * contents.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;

import cn.lannedor.flygift.bean.BaseTimesInfo;
import cn.lannedor.flygift.bean.HistoryMsg;

import com.activeandroid.query.Select;
import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import java.lang.reflect.Type;

class CircleInfoCallBack implements OnRequestCallBack {

    final CircleActivity activity;

    CircleInfoCallBack(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(String response) {
        Type type = new BaseTimesInfoType().getType();
        ApiResponse apiResponse = new ApiResponse<BaseTimesInfo>(type, response);
        try {
            BaseTimesInfo baseTimesInfo = (BaseTimesInfo) apiResponse.parseData();
            if (baseTimesInfo != null) {
                activity.updateHeaderInfo(baseTimesInfo);
                // A null result means there is no cached row for this tid, so the image sync is
                // skipped.
                HistoryMsg historyMsg = new Select().from(HistoryMsg.class).where("tid=?", activity.tid).executeSingle();
                if (historyMsg != null) {
                    // keep the cached conversation image in sync with the server
                    if (!TextUtils.isEmpty(baseTimesInfo.img) && !baseTimesInfo.img.equals(historyMsg.img)) {
                        // An empty server image never overwrites the cached one. refreshHeader
                        // runs only after the new value has been saved.
                        historyMsg.img = baseTimesInfo.img;
                        historyMsg.save();
                        activity.refreshHeader();
                    }
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
