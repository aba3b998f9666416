/*
 * Shows one category's recommended news in a pull-to-refresh parallax list. The category comes
 * from the fragment arguments, and the first onCreateView builds a paged loader for it. onResume
 * either starts the first load or redraws data already held. Loaded pages reach showNews through
 * NewsLoader. Item taps record selectedPosition before the detail screen opens, and LikeReceiver,
 * registered from attach to detach, patches that item's like count.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannedor.flygift.adapter.NewsAdapter;
import cn.lannedor.flygift.bean.CategoryInfo;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;

import com.lannedor.widget.ParallaxListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends BaseUserFragment {
	public CategoryInfo category = null;
	ParallaxListView listView = null;
	private View contentView = null;
	private NewsAdapter adapter = null;
	PagedListLoader loader = null;
	/**
	 * Index of the news row opened last, or -1 when none is; showNews resets it to -1.
	 */
	int selectedPosition = -1;

	public static NewsFragment newInstance(CategoryInfo category) {
		NewsFragment frag = new NewsFragment();
		Bundle data = new Bundle();
		data.putParcelable("category_info", category);
		frag.setArguments(data);
		return frag;
	}

	/**
	 * The adapter is built once around the list passed on the first call; later calls only notify
	 * it, so changes show only if they are made in that same list.
	 */
	void showNews(ArrayList<NewsInfo> data) {
		// Returns without drawing once the fragment is detached or has no activity.
		if (isDetached() || getBaseActivity() == null) {
			return;
		}
		selectedPosition = -1;
		if (adapter == null) {
			adapter = new NewsAdapter(getBaseActivity(), data);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_news);
		listView = (ParallaxListView) contentView.findViewById(R.id.lv_main_news);
		listView.setOnDetectScrollListener(new NewsScrollListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener2(this));
		loader = new NewsLoader(this, getBaseActivity(), "http://shop.example/index.php?m=Socketv2&a=articleList", refreshLayout, listView);

		HashMap<String, String> params = new HashMap<>();
		// category must already be set from the arguments here; a null category throws.
		params.put("cate_id", category.id);
		params.put("recommend", "1");
		loader.setParams(params);
		loader.setEmptyText(getString(R.string.no_news));
		loader.setEmptyIcon(R.drawable.ic_empty_news);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.lannedor.feili.user.like");
		// Registered on the activity when the fragment attaches, so updates can arrive while the
		// view is destroyed; onDetach removes it.
		getBaseActivity().registerReceiver(likeReceiver, filter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null)
			category = data.getParcelable("category_info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations; on reuse it is removed from container
		// before it is returned again.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_news, container, false);
			initViews();
		} else {
			container.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the adapter makes the next showNews build a new one around the data it is
		// given.
		adapter = null;
		if (listView != null) {
			listView.removeAllViewsInLayout();
		}
		listView.setAdapter(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getContext().unregisterReceiver(likeReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isAdded())
			return;
		// Null or empty data starts a load; otherwise the held list is redrawn without a request.
		if (loader.getData() == null || loader.getData().size() == 0)
			loader.load();
		else
			showNews(loader.getData());
	}

	public BroadcastReceiver likeReceiver = new LikeReceiver(this);
}
