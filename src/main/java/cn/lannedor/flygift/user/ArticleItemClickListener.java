/*
 * Opens the detail screen for a tapped article row, passing the article's id in a Bundle and
 * recording the tapped position in the activity's loadState before navigating.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.NewsInfo;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleActivity activity;

	ArticleItemClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the loaded data size, such as a footer row, do nothing; with 10
		// items loaded, position 10 is ignored.
		if (position < activity.newsLoader.getData().size()) {
			activity.loadState = position;
			NewsInfo news = (NewsInfo) activity.newsLoader.getData().get(position);
			Bundle bundle = new Bundle();
			bundle.putString("NewsDetailActivity:id", news.id);
			activity.toActivity(NewsDetailActivity.class, bundle);
		}
	}
}
