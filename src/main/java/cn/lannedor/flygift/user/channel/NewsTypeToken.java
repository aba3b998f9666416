/*
 * Gson type token that carries the generic type MultipleDataInfo<NewsInfo> for parsing news list
 * replies.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewsInfo;

import com.google.gson.reflect.TypeToken;

class NewsTypeToken extends TypeToken<MultipleDataInfo<NewsInfo>> {
	final NewsLoader loader;

	NewsTypeToken(NewsLoader loader) {
		this.loader = loader;
	}
}
