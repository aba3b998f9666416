/*
 * Subclasses Gson's TypeToken so getType() yields MultipleDataInfo<NewsInfo>, the shape
 * ArticleListCallback parses each article page into.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewsInfo;

import com.google.gson.reflect.TypeToken;

class ArticleListTypeToken extends TypeToken<MultipleDataInfo<NewsInfo>> {

    final ArticleListCallback owner;

    ArticleListTypeToken(ArticleListCallback owner) {
        this.owner = owner;
    }
}
