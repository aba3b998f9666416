/*
 * Adapts PagedListLoader to channel lists for RecommendChannelFragment: it tells the base class to
 * parse MultipleDataInfo<ChannelInfo> and asks the fragment to show channels after each load.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ChannelArticleListLoader extends PagedListLoader<ChannelInfo> {

	final RecommendChannelFragment owner;
	ChannelArticleListLoader(RecommendChannelFragment f,BaseActivity activity, String url, SwipeRefreshLayout layout,
			ListView listView) {
		super(activity, url, layout, listView);
		owner = f;
	}

	@Override
	public void onDataLoaded(ArrayList<ChannelInfo> data) {
        // The loaded list is not passed on; showChannels is called with no arguments.
        owner.showChannels();
	}

	@Override
	public Type getDataType() {
		return new ChannelInfoListType(this).getType();
	}

}
