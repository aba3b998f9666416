/*
 * TypeToken subclass whose generic superclass gives Gson the ChannelInfo type for parsing the
 * channel response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ChannelInfo;

import com.google.gson.reflect.TypeToken;

class ChannelInfoType extends TypeToken<ChannelInfo> {

	final ChannelInfoCallback callback;

	ChannelInfoType(ChannelInfoCallback callback) {
		this.callback = callback;
	}
}
