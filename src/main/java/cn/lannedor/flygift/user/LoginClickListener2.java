/*
 * Single click handler for the login screen that dispatches on view id. The cases cover the
 * country picker, SMS code request, code verification, the agreement page, WeChat and QQ login,
 * and switching between the two login pages. Several branches also record a count event in the
 * Button_Click category.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import cn.lannedor.flygift.bitmap.ShareHelper;

import com.lannedor.kit.DialogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

class LoginClickListener2 implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener2(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		// Ids not listed below are ignored.
		switch (v.getId()) {
		case R.id.rl_login_contry:
			activity.toActivityForResult(CountryCodeActivity.class, null,
					LoginActivity.countryRequestCode);
			break;
		case R.id.btn_login_code:
			// 获取验证码
			activity.sendSmsCode();
			break;

		case R.id.btn_register:
			activity.verifyCode();
			
			MiStatInterface.recordCountEvent("Button_Click", "phone_login_click");
			
			break;

		case R.id.tv_login_remark:
			activity.fetchAgreement();
			
			MiStatInterface.recordCountEvent("Button_Click", "agreement_click");
			
			break;

		case R.id.btn_login_weixin:
			// A WeChat API client is created on each tap; if WeChat is not installed, an alert is
			// shown instead and no event is recorded.
			IWXAPI wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
					"YOUR_WECHAT_APP_ID", true);

			if (wxApi.isWXAppInstalled()) {
				ShareHelper.loginWeChat(wxApi);
				
				MiStatInterface.recordCountEvent("Button_Click", "weixin_login_click");
			}else{
				DialogUtils.showAlert(activity.getActivity(), -1,
						activity.getString(R.string.alert_dialog_title),
						activity.getString(R.string.no_support_weixin));
			}
			break;

		case R.id.btn_login_qq:
			activity.loginQq();
			break;

		case R.id.tv_login_phone:
			// pageScroll may be null, in which case the page does not move but the keyboard is
			// still shown or hidden.
			if (activity.pageScroll != null) {
				activity.pageScroll.scrollToNext();
			}
			activity.showKeyboard();
			break;

		case R.id.tv_back_weixin_login:
			if (activity.pageScroll != null) {
				activity.pageScroll.scrollToLast();
			}
			activity.hideKeyboard();

			break;
		}
	}
}
