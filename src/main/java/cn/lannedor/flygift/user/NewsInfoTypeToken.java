/*
 * Captures NewsInfo as a run-time Type so NewsDetailCallback can tell ApiResponse what to parse
 * the detail response into.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.NewsInfo;

import com.google.gson.reflect.TypeToken;

class NewsInfoTypeToken extends TypeToken<NewsInfo> {
    final NewsDetailCallback callback;

    NewsInfoTypeToken(NewsDetailCallback callback) {
        this.callback = callback;
    }
}
