/*
 * Signs the user in by Weixin, QQ, or phone number plus SMS code, on two pages held by a
 * PageScrollView. For Weixin, handleWeixinCode refreshes the stored token while it is still valid
 * and otherwise exchanges the code for a new one. fetchWeixinUserInfo and postOauthLogin then
 * query the profile and send an open id to the server. The phone path posts the number first, then
 * the code with the country code and stored wx_openid. WxLoginCallback handles that reply just as
 * it handles the OAuth login. A receiver for a custom broadcast action lives from onCreate to
 * onDestroy.
 */
package cn.lannedor.flygift.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.NumericValidator;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.widget.PageScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	private Button registerButton = null;
	private LinearLayout weixinLoginLayout = null;
	private LinearLayout qqLoginLayout = null;
	private TextView phoneLoginText = null;
	private TextView backToWeixinText = null;
	Button codeButton = null;
	private EditText phoneEdit = null;
	private EditText codeEdit = null;
	private ImageView logoImage = null;
	int countdownSeconds = 60;
	PageScrollView pageScroll = null;
	/**
	 * Request code for the country picker. onActivityResult sends every other result to mTencent.
	 */
	static int countryRequestCode = 85;
	TextView firstAlertText = null;
	private TextView remarkText = null;
	private RelativeLayout countryLayout = null;
	private TextView countryNameText = null;
	private TextView countryCodeText = null;
	String countryName = null;
	String countryCode = null;
	private BroadcastReceiver weixinReceiver = new WeixinLoginReceiver(
			this);

	/**
	 * The code is used only when no valid token is stored. With a valid one the refresh token is
	 * used and code is ignored.
	 */
	final void handleWeixinCode(String code) {
			if (isWeixinTokenValid()) {
				refreshWeixinToken();
			} else {
				requestWeixinToken(code);
			}
	}

	/**
	 * token and openId are joined into the query exactly as given, without URL encoding.
	 */
	final void fetchWeixinUserInfo(String token, String openId) {
		String url = "https://api.weixin.qq.com/sns/userinfo" + "?access_token="
				+ token + "&openid=" + openId;
		addGetRequest(url, null, new WxUserInfoCallback(this));

	}

	private void requestWeixinToken(String code) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ "YOUR_WEIXIN_APP_ID"
				+ "&secret="
				+ "YOUR_WEIXIN_APP_SECRET"
				+ "&code=" + code + "&grant_type=authorization_code";
		addGetRequest(url, null, new WxTokenCallback(this));
	}

	View.OnClickListener clickListener = new LoginClickListener2(this);

	/**
	 * Shares WxLoginCallback with verifyCode, so both login paths end in the same reply handling.
	 */
	final void postOauthLogin(String openId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oauth", openId);
		params.put("type", type);
		addPostRequest("http://shop.app.example/index.php?m=Socketv2&a=loginOauth", params,
				new WxLoginCallback(this));
	}

	Runnable countdownTask = new CountdownRunnable(this);


	Handler countdownHandler = new VerifyCodeHandler(this);

	/**
	 * True only when the text parses as a JSON object without an errcode key. For example,
	 * {"access_token":"x"} gives true, while {"errcode":1} or text that isn't JSON gives false.
	 */
	final boolean isResponseOk(String response) {
		boolean result = false;
		try {
			JSONObject object = new JSONObject(response);
			if (!object.has("errcode")) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The Weixin page is added first and the phone page second, which fixes their order inside
	 * pageScroll. Every listed control shares clickListener. The country values are loaded before
	 * the views that display them are filled.
	 */
	private void initViews() {
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		pageScroll = (PageScrollView) findViewById(R.id.psv_login);

		View view1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_login_type_weixin, null);
		View view2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_login_type_phone, null);
		pageScroll.addView(view1);
		pageScroll.addView(view2);
		remarkText = (TextView) view1.findViewById(R.id.tv_login_remark);
		remarkText.setText(DensityUtil
				.colorSpan(remarkText.getText(),
								7, remarkText.length(),
						getResources().getColor(
								R.color.red_ff4258)));
		logoImage = (ImageView) findViewById(R.id.iv_login_logo);
		ImageLoader.getInstance().displayImage("drawable://2130837725", logoImage);
		countryLayout = (RelativeLayout) view2.findViewById(R.id.rl_login_contry);
		countryNameText = (TextView) view2.findViewById(R.id.tv_login_country);
		countryCodeText = (TextView) view2.findViewById(R.id.tv_login_contry_code);
		codeButton = (Button) view2.findViewById(R.id.btn_login_code);
		weixinLoginLayout = (LinearLayout) view1
				.findViewById(R.id.btn_login_weixin);
		qqLoginLayout = (LinearLayout) view1.findViewById(R.id.btn_login_qq);
		phoneLoginText = (TextView) view1.findViewById(R.id.tv_login_phone);

		backToWeixinText = (TextView) view2
				.findViewById(R.id.tv_back_weixin_login);
		registerButton = (Button) view2.findViewById(R.id.btn_register);

		phoneEdit = (EditText) view2.findViewById(R.id.et_login_phone);
		firstAlertText = (TextView) view2
				.findViewById(R.id.tv_login_first_alert_msg);
		codeEdit = (EditText) view2.findViewById(R.id.et_login_code);

		codeButton.setOnClickListener(clickListener);
		qqLoginLayout.setOnClickListener(clickListener);
		weixinLoginLayout.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		phoneLoginText.setOnClickListener(clickListener);
		backToWeixinText.setOnClickListener(clickListener);
		remarkText.setOnClickListener(clickListener);
		countryLayout.setOnClickListener(clickListener);
		loadCountry();
		refreshCountryViews();
	}
	
	/**
	 * Stored values win. An empty code becomes 86 and an empty name becomes the china string.
	 */
	private void loadCountry(){
		countryCode = PrefsHelper.getInstance(getActivity()).getString("country_code");
		countryName = PrefsHelper.getInstance(getActivity()).getString("country_name");
		if(TextUtils.isEmpty(countryCode)){
			countryCode = "86";
		}
		if(TextUtils.isEmpty(countryName)){
			countryName = getString(R.string.china);
		}
	}
	
	/**
	 * The plus sign is added here, so a code of 44 shows as +44. The empty checks cover a null
	 * code or name coming from a country result.
	 */
	private void refreshCountryViews(){
		if(TextUtils.isEmpty(countryCode)){
			countryCodeText.setText("+86");
		}else{
			countryCodeText.setText("+"+countryCode);
		}
		if(TextUtils.isEmpty(countryName)){
			countryNameText.setText(R.string.china);
		}else{
			countryNameText.setText(countryName);
		}
	}

	final void showKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(phoneEdit, 0);
	}

	/**
	 * Uses phoneEdit's window token, which hides the keyboard for the whole window whichever field
	 * has focus.
	 */
	final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) phoneEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),
				0);
	}

	/**
	 * Unlike verifyCode, the number is not trimmed here. A blank or non-numeric entry returns
	 * silently without a request. telcode is left out when a country result has cleared the code.
	 */
	final void sendSmsCode() {
		String mobile = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(mobile) || !(NumericValidator.isNumeric(mobile))) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		if (!TextUtils.isEmpty(countryCode)) {
			params.put("telcode", countryCode);
		}
		addPostRequest("http://shop.app.example/index.php?m=Socketv2&a=loginCode", params, new VerifyCodeCallback(this));
	}

	/**
	 * The fields are sent without local checks, together with whatever value is stored under
	 * wx_openid.
	 */
	final void verifyCode() {
		Map<String, String> params = new HashMap<String, String>();
		String mobile = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		params.put("mobile", mobile);
		params.put("code", code);
		if (!TextUtils.isEmpty(countryCode)) {
			params.put("telcode", countryCode);
		}
		params.put("wxopenid", PrefsHelper.getInstance(getActivity()).getString("wx_openid"));
		addPostRequest("http://shop.app.example/index.php?m=Socketv2&a=loginCheckcode", params, new WxLoginCallback(this));
	}

	// the stored token counts as valid while its expiry time lies in the future
	private boolean isWeixinTokenValid() {
		long expires = 0;
		String exp = PrefsHelper.getInstance(
				getApplicationContext()).getString(
				"wx_expires");
		// Times are in milliseconds. With expires 2000 and now 1000, 1000 - 2000 < 0 gives true,
		// while an empty or missing value counts as expired. A stored value that isn't a whole
		// number makes Long.parseLong throw.
		if (!TextUtils.isEmpty(exp)) {
			expires = Long.parseLong(exp);
		} else {
			expires = 0;
		}
		if (expires != 0
				&& System.currentTimeMillis() - expires < 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The refresh token is read under the key wx_refersh_token as spelled, and no code is sent.
	 */
	private void refreshWeixinToken() {
		String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="
				+ "YOUR_WEIXIN_APP_ID"
				+ "&grant_type=refresh_token&refresh_token="
				+ PrefsHelper.getInstance(
						getApplicationContext())
						.getString("wx_refersh_token");
		addGetRequest(url, null, new WxTokenRefreshCallback(this));
	}
	
	public void fetchAgreement(){
		addPostRequest("http://shop.app.example/index.php?m=Socket&a=getAgreement", null, new RegisterAgreementCallback(this));
	}
	

    private Dialog dialog = null;

    /**
     * When mTencent.b() is false, it calls mTencent.a with the get_user_info scope and
     * qqLoginListener and returns. Only when it is true does it go straight to fetchQqUserInfo.
     */
    public void loginQq() {
        if (!mTencent.b()) {
            mTencent.a(this, "get_user_info", qqLoginListener);
            return;
        }
        fetchQqUserInfo();

    }
    
    public void fetchQqUserInfo() {
        com.tencent.connect.a_2 qzoneListener = new com.tencent.connect.a_2(this, this.mTencent.d());
        qzoneListener.a(new QqOpenIdListener(this));
    }

    com.tencent.tauth.b_2 qqLoginListener = new QqLoginSuccessListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful country result with extras updates the country. A cancelled country
        // result falls through to mTencent, which also receives every other request code together
        // with qqLoginListener.
        if (requestCode == countryRequestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
           if(bundle!=null){
        	   countryName = bundle.getString("COUNTRY:NAME");
        	   countryCode = bundle.getString("COUNTRY:ID");
        	   refreshCountryViews();
           }
        }else{
        	if (this.mTencent != null) {
                this.mTencent.a(requestCode, resultCode, data);
                this.mTencent.a(data, this.qqLoginListener);
            }
        }
        
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions before the layout
		// is set.
		getWindow().setLayout(-1, -1);
		setContentView(R.layout.layout_login_dialog);
		initViews();

		IntentFilter weixinFilter = new IntentFilter("cn.lannedor.feili.user.weixin");
		registerReceiver(weixinReceiver, weixinFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so each instance unregisters exactly the
		// receiver it registered.
		unregisterReceiver(weixinReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

}
