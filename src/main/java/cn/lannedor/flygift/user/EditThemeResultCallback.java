/*
 * Handles the server reply after a theme image is sent. The status is checked, the "data" string
 * (a URL) is read from the JSON and returned to the caller as a RESULT_OK extra, and the activity
 * finishes. JSON errors and server errors both show the generic network-error toast rather than
 * the server message. The loading dialog is dismissed in every case.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class EditThemeResultCallback implements OnRequestCallBack {

    final EditThemeActivity activity;

    EditThemeResultCallback(EditThemeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(String s) {
        try {
            // checkStatus runs first, so a failure status is reported before the body is searched
            // for "data".
            ApiResponse.checkStatus(s);
            JSONObject object = new JSONObject(s);
            // getString throws JSONException when "data" is missing, which lands in the first
            // catch.
            String url = object.getString("data");
            Bundle bundle = new Bundle();
            bundle.putString("data",url);
            activity.setResult(Activity.RESULT_OK,new Intent().putExtras(bundle));
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showToastRes(activity.getActivity(),R.string.network_error);
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToastRes(activity.getActivity(),R.string.network_error);
        }
        if(activity.mLoadDialog != null){
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        DialogUtils.showToastRes(activity.getActivity(),R.string.network_error);
        if(activity.mLoadDialog != null){
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        if(activity.mLoadDialog != null){
            activity.mLoadDialog.show();
        }
    }
}
