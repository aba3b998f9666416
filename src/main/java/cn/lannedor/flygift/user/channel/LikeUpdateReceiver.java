/*
 * On a like broadcast, writes the new like count from the "data" extra into the news item at
 * selectedPosition and redraws the list.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lannedor.flygift.bean.NewsInfo;

import com.lannedor.kit.Logger;

import java.util.ArrayList;

class LikeUpdateReceiver extends BroadcastReceiver {

    final MainPageFragment owner;

    LikeUpdateReceiver(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.newsItems != null) {
            ArrayList<NewsInfo> list = owner.newsItems;
            // -1 means nothing is selected. Because setNewsList resets selectedPosition to -1, one
            // update keeps further broadcasts from applying until a position is chosen again.
            if (owner.selectedPosition != -1 && owner.selectedPosition < list.size()) {
                NewsInfo newsInfo = list.get(owner.selectedPosition);
                if (newsInfo != null) {
                    newsInfo.likes = intent.getStringExtra("data");
                    // Removing and reinserting at the same index keeps the list order unchanged.
                    owner.newsItems.remove(owner.selectedPosition);
                    owner.newsItems.add(owner.selectedPosition, newsInfo);
                    owner.setNewsList(owner.newsItems);

                    Logger.info("update like num");
                }
            }
        }
    }
}
