/*
 * Gson type token for ArrayList<CountryCodeInfo>. CountryCodeLoadTask uses it to give ApiResponse
 * the list type when parsing.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.CountryCodeInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * ArrayList<CountryCodeInfo>类型Token
 *
 */
class CountryCodeListTypeToken extends TypeToken<ArrayList<CountryCodeInfo>> {

	final CountryCodeLoadTask loadTask;

	CountryCodeListTypeToken(CountryCodeLoadTask loadTask) {
		this.loadTask = loadTask;
	}

} // end class
