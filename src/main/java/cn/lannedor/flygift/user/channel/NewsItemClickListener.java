package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.user.NewsDetailActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener
{
    final MainPageFragment host;

    NewsItemClickListener(MainPageFragment fragment)
    {
        host = fragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position 0 is the list header and never opens an article, and neither does any
        // position past newsItems.size() (the footer).
        if(i > host.newsItems.size() || i < 1)
            return;
        // The list position is one ahead of the item index, so position 3 opens newsItems[2].
        host.selectedPosition = i - 1;
        NewsInfo newsinfo = (NewsInfo)host.newsItems.get(host.selectedPosition);
        Bundle bundle = new Bundle();
        bundle.putString("NewsDetailActivity:id", newsinfo.id);
        host.getBaseActivity().toActivity(NewsDetailActivity.class, bundle);
    }
}
