/*
 * Sets up a PagedListLoader with the URL, refresh layout and list view for ArticleActivity. It
 * parses pages with the type from NewsListTypeToken and hands each loaded batch to
 * ArticleActivity.showNews.
 */
package cn.lannedor.flygift.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ArticleListLoader extends PagedListLoader<NewsInfo> {
    final ArticleActivity articleActivity;

    ArticleListLoader(ArticleActivity activity, BaseActivity context, String url, SwipeRefreshLayout refreshLayout, ListView listView) {
        super(context, url, refreshLayout, listView);
        articleActivity = activity;
    }

    @Override
    public void onDataLoaded(ArrayList<NewsInfo> data) {
        articleActivity.showNews(data);
    }

    @Override
    public Type getDataType() {
        // Supplies the parse Type that the base loader asks for.
        return new NewsListTypeToken(this).getType();
    }
}
