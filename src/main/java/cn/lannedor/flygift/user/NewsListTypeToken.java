/*
 * Gson type token for a MultipleDataInfo of NewsInfo, keeping the generic argument for parsing.
 * The loader reference is only stored.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewsInfo;

import com.google.gson.reflect.TypeToken;

class NewsListTypeToken extends TypeToken<MultipleDataInfo<NewsInfo>> {
	final ArticleListLoader callBack;
    NewsListTypeToken(ArticleListLoader callBack){
    	this.callBack = callBack;
    }
}
