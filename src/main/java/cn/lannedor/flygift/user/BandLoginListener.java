/*
 * Receives the result of a com.tencent.tauth UI call on BandActivity. A JSONObject result gets an
 * openid field from BaseActivity.mTencent and is sent as JSON text to bindOauth with type "2".
 * Cancel and error are ignored.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class BandLoginListener implements IUiListener
{
    final BandActivity activity;

    BandLoginListener(BandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        if (o instanceof JSONObject) {
            JSONObject jo = (JSONObject) o;
            try {
                String openID = BaseActivity.mTencent.d().d();
                // If adding openid fails, the stack trace is printed and the object is still sent
                // without it.
                jo.put("openid", openID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jo.toString();
            activity.bindOauth("2", json);
            Logger.info(json);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError uiError) {
    }
}
