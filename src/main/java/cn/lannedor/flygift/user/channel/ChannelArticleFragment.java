/*
 * Shows a channel's articles in a RecyclerView, loaded five per page. The ChannelInfo comes from
 * arguments that newInstance sets, and onAttach casts the host to ChannelDetailActivity, so any
 * other host throws. onResume requests the first page when nothing is loaded yet. Listener classes
 * in this package read and write the package-private fields (loadMode, pageNumber, hasMore,
 * isLoading, newsList) to drive paging, retry and result handling.
 */
package cn.lannedor.flygift.user.channel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannedor.flygift.adapter.ChannelArticleAdapter;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 频道的资讯
 */
public class ChannelArticleFragment extends BaseUserFragment {

	// 1: first load, 3: load more
	int loadMode = 1;
	private View rootView = null;
	private RecyclerView recyclerView = null;
	LinearLayoutManager layoutManager = null;
	EmptyView emptyView = null;
	ArrayList<NewsInfo> newsList = null;
	/**
	 * Mirrors the server's nextpage flag; while false, no further pages are requested.
	 */
	boolean hasMore = false;
	/**
	 * 1-based page sent as the page parameter; raised before a load-more and lowered again if that
	 * load fails.
	 */
	int pageNumber = 1;
	private ChannelArticleAdapter adapter = null;
	ChannelDetailActivity detailActivity = null;
	private ChannelInfo channelInfo = null;
	/**
	 * True from a request's onStart until it completes or fails; the scroll listener checks it to
	 * avoid overlapping loads.
	 */
	boolean isLoading = false;
	
	public static ChannelArticleFragment newInstance(ChannelInfo info)
	{
		ChannelArticleFragment f = new ChannelArticleFragment();
		Bundle b = new Bundle();
		b.putParcelable("data",info);
		f.setArguments(b);
		return f;
	}
	
	/**
	 * Created with the fragment itself, so it is ready before updateAdapter first attaches it.
	 */
	ChannelArticleAdapter.OnItemClickListener itemClickListener = new ArticleItemClickListener(this);
	
	private void initViews()
	{
		recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_channel_article);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getBaseActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new ArticleScrollListener(this));
		
		// Built after recyclerView exists, since it is handed the list; its retry hook restarts a
		// first load.
		emptyView = new EmptyView(getBaseActivity(), recyclerView, getString(R.string.load_empty), R.drawable.ic_empty_news, new ArticleRetryListener(this));
		
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}
	
	/**
	 * Needs channelInfo from onCreate and sends the current pageNumber, so callers set pageNumber
	 * and loadMode before calling.
	 */
	final void requestArticles()
	{
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("channel_id", channelInfo.id);
		args.put("page", "" + pageNumber);
		args.put("limit", "5");
		String url = "https://shop.example/index.php?m=Socketv2&a=articleList";
		getBaseActivity().addGetRequest(url, args, new ArticleResponseCallback(this));
	}
	
	/**
	 * 更新适配器
	 */
	public void updateAdapter()
	{
		// The adapter keeps the newsList it was created with. Later calls only notify it, so
		// newsList must change in place once the adapter exists.
		if(adapter == null)
		{
			adapter = new ChannelArticleAdapter(newsList);
			adapter.setOnItemClickListener(itemClickListener);
			recyclerView.setAdapter(adapter);
		}else
		{
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		detailActivity = (ChannelDetailActivity) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if(b != null)
		{
			channelInfo = (ChannelInfo) b.getParcelable("data");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews runs only once; on later calls the cached view is removed from container
		// before being returned, so it is not added twice.
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_channel_article, null);
			initViews();
		}else
		{
			container.removeView(rootView);
		}
		return rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A null or empty list starts a first-page load; otherwise the already loaded articles are
		// rebound without a request.
		if(newsList == null || newsList.size() == 0)
		{			
			loadMode = 1;
			requestArticles();
		}else
		{
			updateAdapter();
		}
	}

}
