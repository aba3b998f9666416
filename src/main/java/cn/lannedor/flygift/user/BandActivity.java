/*
 * Screen where the user binds or unbinds QQ and WeChat logins; each is shown as an on/off switch
 * image driven by the cached user's hasqq and haswechat flags. For WeChat, onWechatLoginCode
 * obtains or refreshes an access token from the WeChat API, fetchWechatUserInfo reads the profile,
 * and bindOauth posts the binding to the shop server. QQ login goes through the mTencent object,
 * qqListener and onActivityResult. Unbinding first asks for confirmation in a dialog, and
 * unbindOauth then posts to the server. Response handling lives in separate callback classes that
 * are given this activity.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.PrefsHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BandActivity extends BaseActivity {

    private ImageView qqSwitch = null;
    private ImageView wechatSwitch = null;


    /**
     * Created at construction, registered in onCreate for the weixin action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver weixinReceiver = new WeixinLoginReceiver2(this);


    /**
     * The same listener instance is attached to both switch images.
     */
    View.OnClickListener clickListener = new BandSwitchClickListener(this);

    final void onWechatLoginCode(String code) {
        // A stored token that has not expired is refreshed through the refresh token. Otherwise
        // the new code is exchanged for a token, so the code goes unused on the refresh path.
        if (isWechatTokenValid()) {
            refreshWechatToken();
        } else {
            fetchWechatToken(code);
        }

    }

    final void bindOauth(String type, String oauth) {
        HashMap<String, String> data = new HashMap<>();
        data.put("oauth", oauth);
        data.put("type", type);
        String url = "http://shop.example/index.php?m=Socketv2&a=bindOauth";
        addPostRequest(url, data, new BandBindCallback(this, type));
    }


    final void confirmUnband(String platform) {
        String msg;
        // Platform "2" selects the QQ message; any other value gets the WeChat text.
        if (platform.equals("2")) {
            msg = getString(R.string.unband_qq_msg);
        } else {
            msg = getString(R.string.unband_weixin_msg);
        }
        // Nothing is unbound here. The platform is passed to the dialog listener for the case
        // where the user confirms.
        DialogUtils.showDialog(getActivity(), -1, getString(R.string.unband), msg, new BandUnbindDialogListener(this, platform));
    }

    final void fetchWechatUserInfo(String token, String openId) {
        // token and openId are concatenated without URL encoding, so they must already be
        // URL-safe.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
        addGetRequest(url, null, new WxBindCallback(this));
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setTitle(R.string.band_weixin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        qqSwitch = (ImageView) findViewById(R.id.iv_qq_switch);
        wechatSwitch = (ImageView) findViewById(R.id.iv_weixin_switch);
        qqSwitch.setOnClickListener(clickListener);
        wechatSwitch.setOnClickListener(clickListener);
    }


    final void unbindOauth(String platform) {
        HashMap<String, String> data = new HashMap<>();
        data.put("type", platform);
        String url = "http://shop.example/index.php?m=Socketv2&a=unbindOauth";
        addPostRequest(url, data, new BandUnbindCallback(this, platform));
    }

    final void updateSwitches() {
        // With no current user, the switches keep whatever image the layout gives them.
        UserInfo user = getCurrentUser();
        if (user != null) {
            // "1" means bound; any other value, including null, shows the closed switch. Putting
            // the literal first avoids a NullPointerException on a null flag.
            if ("1".equals(user.hasqq)) {
                qqSwitch.setImageResource(R.drawable.ic_switch_open);
            } else {
                qqSwitch.setImageResource(R.drawable.ic_switch_close);
            }

            if ("1".equals(user.haswechat)) {
                wechatSwitch.setImageResource(R.drawable.ic_switch_open);
            } else {
                wechatSwitch.setImageResource(R.drawable.ic_switch_close);
            }
        }


    }

    private void fetchWechatToken(String code) {
        // Exchanges the authorization code for an access token; WxLoginCallback2 handles the JSON
        // reply.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";


        addGetRequest(url, null, new WxLoginCallback2(this));
    }


    final void loginWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", true);
        // Without the WeChat app installed, login cannot start and only a toast is shown.
        if (api.isWXAppInstalled()) {
            ShareHelper.loginWeChat(api);
        } else {
            DialogUtils.showToast(getActivity(), getString(R.string.no_support_weixin));
        }
    }


    final boolean isResponseOk(String respose) {
        // A reply without an errcode key counts as success, for example {"openid":"x"}, while
        // {"errcode":1,"errmsg":"x"} does not. Malformed JSON is printed and reported as failure.
        boolean isOk = false;
        try {
            JSONObject result = new JSONObject(respose);
            if (!result.has("errcode")) {
                isOk = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    // true while the stored expiry time still lies in the future
    private boolean isWechatTokenValid() {
        // An empty or missing stored value gives 0, which never counts as valid. For example,
        // expires 5000 and now 4000 give 4000 - 5000 = -1000 < 0, so the token is valid. A
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        long duration = 0;
        String expires = PrefsHelper.getInstance(getApplicationContext()).getString("wx_expires");
        if (TextUtils.isEmpty(expires)) {
            duration = 0;
        } else {
            duration = Long.parseLong(expires);
        }
        return duration != 0 && System.currentTimeMillis() - duration < 0;
    }

    private void refreshWechatToken() {
        // The key is spelled wx_refersh_token, and it must match wherever the refresh token is
        // stored.
        String refreshToken = PrefsHelper.getInstance(getApplicationContext()).getString("wx_refersh_token");
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=" + refreshToken;
        addGetRequest(url, null, new WxTokenCallback2(this));
    }


    public void loginQq() {

        if(mTencent.b()) {
            fetchQqUserInfo();
        }else {
            mTencent.a(this, "get_user_info", qqListener);
        }

    }

    public void fetchQqUserInfo() {
        com.tencent.connect.a_2 info = new com.tencent.connect.a_2(this, mTencent.d());
        info.a(new BandLoginListener(this));
    }




    /**
     * super.onActivityResult is not called here. While mTencent is non-null, every result is
     * passed to it together with qqListener, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.a(requestCode, resultCode, data);
            mTencent.a(data,qqListener);
        }
    }



    /**
     * Built at construction and passed to mTencent in loginQq and onActivityResult.
     */
    IUiListener qqListener = new QqAuthListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band);

        initViews();
        // updateSwitches uses the views found by initViews, so it has to run after initViews.
        updateSwitches();
        IntentFilter weixinFilter = new IntentFilter("cn.lannedor.feili.user.weixin");
        registerReceiver(weixinReceiver, weixinFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(weixinReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}
