/*
 * Broadcast receiver that writes a new like count into the selected news item of an
 * ArticleActivity and redraws the list.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lannedor.flygift.bean.NewsInfo;

import com.lannedor.kit.Logger;

import java.util.ArrayList;

class ArticleLikeReceiver extends BroadcastReceiver {
	final ArticleActivity activity;

	ArticleLikeReceiver(ArticleActivity articleActivity) {
		activity = articleActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if(activity.newsLoader == null || activity.newsLoader.getData() == null) {
			return;
		}

		ArrayList<NewsInfo> newsInfos = activity.newsLoader.getData();
		// loadState serves as the index of the item to update; -1 or an index past the end of the
		// list means there is nothing to update, so the broadcast is ignored.
		if (activity.loadState == -1
				|| activity.loadState >= newsInfos.size()) {
			return;
		}

		NewsInfo info = newsInfos.get(activity.loadState);

		if (info != null) {
			// 更新点赞数
			info.likes = intent.getStringExtra("data");
			// Removing the same object and inserting it again at the same index leaves its
			// position unchanged; showNews then redraws the whole list.
			activity.newsLoader.getData().remove(activity.loadState);
			activity.newsLoader.getData().add(activity.loadState, info);
			activity.showNews(activity.newsLoader.getData());
			Logger.info("update like num");
		}

	}
}
