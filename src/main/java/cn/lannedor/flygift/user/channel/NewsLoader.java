/*
 * Paged news loader: NewsTypeToken gives Gson the reply's generic type, and every loaded page is
 * handed to the fragment's showNews.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class NewsLoader extends PagedListLoader<NewsInfo> {
	final NewsFragment fragment;

	NewsLoader(NewsFragment fragment, BaseActivity activity, String url, SwipeRefreshLayout layout, ListView listView) {
		super(activity, url, layout, listView);
		this.fragment = fragment;
	}

	@Override
	public Type getDataType() {
		// The token subclass captures MultipleDataInfo<NewsInfo> as a generic type that survives
		// erasure, which a plain class literal cannot express.
		return new NewsTypeToken(this).getType();
	}

	@Override
	public void onDataLoaded(ArrayList<NewsInfo> newData) {
		fragment.showNews(newData);
	}
}
