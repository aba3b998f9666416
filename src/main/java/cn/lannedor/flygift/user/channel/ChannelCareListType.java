/*
 * Gson TypeToken capturing MultipleDataInfo<ChannelCareInfo> for NewsListLoader; the owner field
 * is only stored.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ChannelCareInfo;
import cn.lannedor.flygift.bean.MultipleDataInfo;

import com.google.gson.reflect.TypeToken;

class ChannelCareListType extends TypeToken<MultipleDataInfo<ChannelCareInfo>> {

	final NewsListLoader owner;
	ChannelCareListType(NewsListLoader owner)
	{
		this.owner = owner;
	}
}
