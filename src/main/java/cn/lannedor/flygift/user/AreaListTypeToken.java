/*
 * Gson type token that keeps the full List<AreaInfo> type, so LocationLoadCallback can parse a
 * JSON area array into typed elements.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AreaInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AreaListTypeToken extends TypeToken<List<AreaInfo>> {

	final LocationLoadCallback owner;

	AreaListTypeToken(LocationLoadCallback locationLoadCallback) {
		owner = locationLoadCallback;
	}

}
