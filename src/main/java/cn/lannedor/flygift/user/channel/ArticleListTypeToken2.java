/*
 * Captures the generic type MultipleDataInfo<NewsInfo> as a Gson TypeToken so
 * ArticleResponseCallback can parse article pages; the owner is only stored.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewsInfo;

import com.google.gson.reflect.TypeToken;

@SuppressWarnings({ "rawtypes", "unchecked" })
class ArticleListTypeToken2 extends TypeToken<MultipleDataInfo<NewsInfo>> {

	final ArticleResponseCallback owner;
	ArticleListTypeToken2(ArticleResponseCallback owner)
	{
		this.owner = owner;
		
	}
}
