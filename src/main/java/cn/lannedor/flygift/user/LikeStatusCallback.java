/*
 * Reads whether the user already likes the current news. After the status check, the "data" field
 * of the JSON response sets activity.isLiked, which LikeCallback later uses to choose between like
 * and unlike.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LikeStatusCallback implements OnRequestCallBack {
    final NewsDetailActivity activity;

    LikeStatusCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onComplete(String response) {
        try {
            ApiResponse.checkStatus(response);
            JSONObject json = new JSONObject(response);
            // Without a "data" field isLiked is left as it was. Only the value "1" counts as
            // liked, and the icon is only ever switched to the pressed image, never back.
            if (json.has("data")) {
                activity.isLiked = "1".equals(json.getString("data"));
                if (activity.isLiked) {
                    activity.likeIcon.setImageResource(R.drawable.ic_like_pressed);
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
