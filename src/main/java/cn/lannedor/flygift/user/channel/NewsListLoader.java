package cn.lannedor.flygift.user.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Paged loader for the followed-channel list. Paging and refresh come from PagedListLoader.
 */
class NewsListLoader extends PagedListLoader
{

    final FollowChannelFragment owner;

    NewsListLoader(FollowChannelFragment followchannelfragment, BaseActivity baseactivity, String s, SwipeRefreshLayout swiperefreshlayout, ListView listview)
    {
        super(baseactivity, s, swiperefreshlayout, listview);
        owner = followchannelfragment;
    }


    public void onDataLoaded(ArrayList arraylist)
    {
        // After each page loads, the owning fragment redraws its list.
        owner.refreshList();
    }

    public Type getDataType()
    {
        // ChannelCareListType supplies the element type used for parsing.
        return (new ChannelCareListType(this)).getType();
    }
}
