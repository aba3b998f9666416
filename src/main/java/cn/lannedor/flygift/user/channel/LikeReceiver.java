/*
 * When a like broadcast arrives, writes the broadcast's "data" extra into the like count of the
 * news item the user last opened, then redraws the list.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lannedor.flygift.bean.NewsInfo;

import com.lannedor.kit.Logger;

import java.util.ArrayList;

class LikeReceiver extends BroadcastReceiver {
	final NewsFragment fragment;

	LikeReceiver(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.loader != null && fragment.loader.getData() != null) {
			ArrayList<NewsInfo> list = fragment.loader.getData();
			// selectedPosition is -1 when no item is open, and showNews resets it to -1, so each
			// opened item gets at most one update; the size check covers a list that shrank since.
			if (fragment.selectedPosition != -1 && fragment.selectedPosition < list.size()) {
				NewsInfo info = list.get(fragment.selectedPosition);
				if (info != null) {
					info.likes = intent.getStringExtra("data");
					fragment.loader.getData().remove(fragment.selectedPosition);
					fragment.loader.getData().add(fragment.selectedPosition, info);
					fragment.showNews(fragment.loader.getData());
					Logger.info("update like num");
				}
			}
		}
	}
}
