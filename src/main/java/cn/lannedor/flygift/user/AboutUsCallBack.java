/*
 * Handles the about-us request made from SettingActivity and shows the result. onStart shows the
 * activity's mLoadDialog, and both onComplete and onError dismiss it. On success, the response's
 * data.about string is passed to WebViewActivity as HTML under webViewActivity:data, with the
 * about_us string as its title under webViewActivity:title.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AboutUsCallBack implements OnRequestCallBack
{
    final SettingActivity activity;

    AboutUsCallBack(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        // The null check lets the callback run when the activity has no load dialog.
        if (activity.mLoadDialog != null)
        {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String source)
    {
        if (activity.mLoadDialog != null)
        {
            activity.mLoadDialog.dismiss();
        }

        try {
            // A failing status ends here and its message is shown to the user in a toast.
            ApiResponse.checkStatus(source);
            try {
                // Parsing runs only after checkStatus passes. A JSONException here means the
                // status passed but data or data.about is missing; its message is toasted and no
                // screen opens.
                JSONObject root = new JSONObject(source);
                JSONObject data = root.getJSONObject("data");
                String about = data.getString("about");
                Bundle bundle = new Bundle();
                bundle.putString("webViewActivity:title", activity.getString(R.string.about_us));
                bundle.putString("webViewActivity:data", about);
                activity.toActivity(WebViewActivity.class, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.showToast(activity, e.getMessage());
            }
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, e.getMessage());
        }
    }

    @Override
    public void onError(VolleyError error)
    {
        // A network failure only closes the dialog and shows no message.
        if (activity.mLoadDialog != null)
        {
            activity.mLoadDialog.dismiss();
        }
    }
}
