/*
 * Gson type token for WXLoginInfo that WxLoginCallback uses to parse the login response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.WXLoginInfo;

import com.google.gson.reflect.TypeToken;

class WxLoginInfoTypeToken extends TypeToken<WXLoginInfo> {

	final WxLoginCallback owner;

	WxLoginInfoTypeToken(WxLoginCallback wxLoginCallback) {
		owner = wxLoginCallback;
	}

}
