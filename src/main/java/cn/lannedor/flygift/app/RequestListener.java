/*
 * Wraps an optional callback so that each completed response first goes through the subclass's
 * handError and only then to the wrapped callback, while errors and start events are forwarded
 * directly. With a null callback, only handError ever runs.
 */
package cn.lannedor.flygift.app;

import com.android.volley.VolleyError;
import com.lannedor.net.OnRequestCallBack;

public abstract class RequestListener implements OnRequestCallBack {
    private OnRequestCallBack mCallBack = null;

    public abstract void handError(String jsonstr);

    public RequestListener(OnRequestCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onComplete(String jsonstr) {
        handError(jsonstr);
        if (mCallBack != null) {
            mCallBack.onComplete(jsonstr);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (mCallBack != null) {
            mCallBack.onError(error);
        }
    }

    @Override
    public void onStart() {
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }
}
