/*
 * Receives the result of QQ authorization for the binding screen. A JSONObject response has its
 * openid and token stored through BaseActivity.initOpenidAndToken, and then the QQ user profile is
 * fetched.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    final BandActivity activity;

    QqAuthListener(BandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        if(response instanceof JSONObject) {
            JSONObject obj = (JSONObject)response;
            if(response instanceof JSONObject) {
                BaseActivity.initOpenidAndToken(obj);
                this.activity.fetchQqUserInfo();
            }
        }

    }

    /**
     * Errors and cancellation do nothing, so the screen stays as it was.
     */
    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
