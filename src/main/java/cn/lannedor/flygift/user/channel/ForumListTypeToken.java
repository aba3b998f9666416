/*
 * Gson TypeToken capturing MultipleDataInfo<ForumInfo> so ForumResponseCallback's ApiResponse can
 * parse comment pages; the owner is only stored.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ForumInfo;
import cn.lannedor.flygift.bean.MultipleDataInfo;

import com.google.gson.reflect.TypeToken;

@SuppressWarnings({ "rawtypes", "unchecked" })
class ForumListTypeToken extends TypeToken<MultipleDataInfo<ForumInfo>> {
	final ForumResponseCallback owner;
	ForumListTypeToken(ForumResponseCallback owner)
	{
		this.owner = owner;
	}
}
