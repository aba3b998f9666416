/*
 * Gson TypeToken capturing MultipleDataInfo<ChannelInfo>, returned by
 * ChannelArticleListLoader.getDataType so that PagedListLoader can parse channel pages.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.MultipleDataInfo;

import com.google.gson.reflect.TypeToken;

class ChannelInfoListType extends
		TypeToken<MultipleDataInfo<ChannelInfo>> {

	final ChannelArticleListLoader owner;
	ChannelInfoListType(ChannelArticleListLoader a)
	{
		owner = a;
	}
}
