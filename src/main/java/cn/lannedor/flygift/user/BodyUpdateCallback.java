/*
 * Receives the server reply after a body measurement is changed. Only when checkStatus passes does
 * it write the same key and value into local data through updateLocalField; a failed status shows
 * the server's message as a toast.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class BodyUpdateCallback implements OnRequestCallBack {
    final BodyActivity activity;
    final String key;
    final String value;

    BodyUpdateCallback(BodyActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    public void onComplete(String response) {
        try {
            ApiResponse.checkStatus(response);
            this.activity.updateLocalField(this.key, this.value);
        } catch (ServerException exception) {
            exception.printStackTrace();
            DialogUtils.showToast(this.activity.getActivity(), exception.getMessage());
        }

    }

    /**
     * Network errors and request start are ignored, so this callback never shows or dismisses a
     * dialog.
     */
    public void onError(VolleyError error) {
    }

    public void onStart() {
    }
}
