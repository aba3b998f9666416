/*
 * Fetches invite details for ContactActivity and opens the invite dialog with them. The load
 * dialog is shown for the whole request and closes on success, parse failure and network error
 * alike. A null or unparsable reply shows no invite dialog.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.InviteInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import java.lang.reflect.Type;

class InviteInfoCallBack implements OnRequestCallBack {

    final ContactActivity activity;

    InviteInfoCallBack(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.loadDialog != null) {
            activity.loadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        Type type = new InviteInfoType().getType();
        ApiResponse apiResponse = new ApiResponse<InviteInfo>(type, response);
        try {
            InviteInfo info = (InviteInfo) apiResponse.parseData();
            if (info != null) {
                activity.showInviteDialog(info);
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
        // The dismissal is outside the try block, so a ServerException still closes the dialog.
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
    }
}
