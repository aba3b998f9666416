/*
 * Runs page-by-page loading for one list. load or reset starts again from page 1, while scrolling
 * to the end, tapping the footer or pulling the footer calls loadMore. Each request goes through
 * the activity's GET or POST helper with a PageCallback, which merges the page into the single
 * data list and updates page and hasMore. finishLoading then resets every refresh widget and the
 * footer before onDataLoaded runs. The generation counter lets a new first-page load drop replies
 * to earlier requests, and the loading flag stops overlapping next-page requests.
 */
package cn.lannedor.flygift.bitmap;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.Logger;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.widget.pulltorefresh.PullToListViewFooter;
import com.lannedor.widget.pulltorefresh.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.widget.EmptyView;

/**
 * 分页列表加载: 以 page / limit 参数请求 url, 把每页 MultipleDataInfo&lt;T&gt; 的 data 追加到同一个列表,
 * nextpage 为 1 时滚到底部 (或上拉) 加载下一页; 下拉 (SwipeRefreshLayout / PullToRefreshView) 从第一页重载;
 * 无数据或出错时在列表上显示 EmptyView.
 */
public abstract class PagedListLoader<T> {

	protected final BaseActivity activity;
	protected final String url;
	private SwipeRefreshLayout refreshLayout = null;
	private PullToRefreshView refreshView = null;
	protected final AbsListView listView;
	private PullToListViewFooter footerView = null;
	private EmptyView emptyView = null;

	private HashMap<String, String> params = null;
	private boolean useGet = false;
	private int limit = 5;
	/** 下一次请求的页码, 从 1 开始 */
	private int page = 1;
	/** 每次从第一页加载时递增, 用来忽略之前发出的请求的回复 */
	private int generation = 0;
	/**
	 * This stays true only after a successful reply that brings a non-empty page with nextpage
	 * equal to 1; errors keep the previous value.
	 */
	private boolean hasMore = false;
	private boolean loading = false;
	/** 已加载的数据, 首次加载前为 null; 之后始终是同一个列表对象 */
	private ArrayList<T> data = null;

	public PagedListLoader(BaseActivity activity, String url, SwipeRefreshLayout refreshLayout, ListView listView) {
		// Uses the refresh layout as the empty-view anchor, or the list when there is none.
		// refreshLayout itself is stored only after the shared constructor returns.
		this(activity, url, (AbsListView) listView, refreshLayout != null ? refreshLayout : (View) listView);
		this.refreshLayout = refreshLayout;
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					reset();
				}
			});
		}
		addFooter(listView);
	}

	public PagedListLoader(BaseActivity activity, String url, PullToRefreshView refreshView, AbsListView listView) {
		this(activity, url, listView, refreshView != null ? refreshView : (View) listView);
		this.refreshView = refreshView;
		if (refreshView != null) {
			refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					reset();
				}
			});
			refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// When loadMore sends nothing (already loading, no more pages, or no first
					// page loaded yet), the footer pull is ended here. Otherwise finishLoading
					// ends it when the reply arrives.
					if (!loadMore()) {
						view.onFooterRefreshComplete();
					}
				}
			});
		}
	}

	public PagedListLoader(BaseActivity activity, String url, ListView listView) {
		this(activity, url, (AbsListView) listView, (View) listView);
		addFooter(listView);
	}

	private PagedListLoader(BaseActivity activity, String url, AbsListView listView, View emptyTarget) {
		this.activity = activity;
		this.url = url;
		this.listView = listView;
		// 盖在下拉刷新控件上; 它还没有父视图时退而盖在列表上
		View target = emptyTarget;
		// Falls back to the list when the preferred target is null or has no parent yet. If
		// neither has a parent, emptyView stays null and every empty-view call below is skipped.
		if (target == null || target.getParent() == null) {
			target = listView;
		}
		if (target != null && target.getParent() != null) {
			emptyView = new EmptyView(activity, target, activity.getString(R.string.load_empty),
					-1, new EmptyView.onRetryListener() {
						@Override
						public void onRetry() {
							reset();
						}
					});
		}
		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// This fires on every scroll callback while the last row, footer included, is
					// visible. loadMore's own checks keep it from sending duplicate requests.
					if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
						loadMore();
					}
				}
			});
		}
	}

	/** ListView 底部加 "加载更多" 条, 点击也可加载下一页 */
	private void addFooter(ListView list) {
		if (list == null) {
			return;
		}
		footerView = new PullToListViewFooter(activity);
		footerView.hide();
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		list.addFooterView(footerView, null, false);
	}

	/** 数据类型, 即 MultipleDataInfo&lt;T&gt; */
	public abstract Type getDataType();

	/** 每次加载成功后调用, 参数为全部已加载数据 (getData() 同一对象) */
	public abstract void onDataLoaded(ArrayList<T> data);

	public ArrayList<T> getData() {
		return data;
	}

	public EmptyView getEmptyView() {
		return emptyView;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public void setUseGet(boolean useGet) {
		this.useGet = useGet;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setEmptyIcon(int iconResId) {
		if (emptyView != null) {
			emptyView.setEmptyIcon(iconResId);
		}
	}

	public void setEmptyText(CharSequence text) {
		if (emptyView != null) {
			emptyView.setEmptyText(text);
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/** 加载第一页 */
	public void load() {
		// Bumping generation before the request means any reply still pending from an earlier load
		// or loadMore is dropped by its PageCallback.
		generation++;
		page = 1;
		request(false);
	}

	/** 从第一页重新加载 (下拉刷新) */
	public void reset() {
		load();
	}

	/** 还有下一页且未在加载时加载下一页, 返回是否发出了请求 */
	public boolean loadMore() {
		// data stays null until the first reply arrives, so no next page can be requested before a
		// first-page load has completed.
		if (loading || !hasMore || data == null) {
			return false;
		}
		request(true);
		return true;
	}

	private void request(boolean more) {
		loading = true;
		// Builds a fresh map on each call, so the caller's params are not modified; page and limit
		// overwrite any keys of the same name.
		HashMap<String, String> args = new HashMap<String, String>();
		if (params != null) {
			args.putAll(params);
		}
		args.put("page", String.valueOf(page));
		args.put("limit", String.valueOf(limit));
		if (more && footerView != null) {
			footerView.show();
			footerView.loading();
		}
		PageCallback callback = new PageCallback(more);
		if (useGet) {
			activity.addGetRequest(url, args, callback, true);
		} else {
			activity.addPostRequest(url, args, callback, true);
		}
	}

	private void finishLoading() {
		loading = false;
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
		if (footerView != null) {
			footerView.normal();
			if (hasMore) {
				footerView.show();
			} else {
				footerView.hide();
			}
		}
	}

	/** 一页的请求回调 */
	private class PageCallback implements OnRequestCallBack {
		private final boolean more;
		/**
		 * Captured when the callback is created, at request time, and compared with the live
		 * counter in both reply handlers.
		 */
		private final int gen = generation;

		PageCallback(boolean more) {
			this.more = more;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(String json) {
			if (gen != generation) {
				return;
			}
			if (data == null) {
				data = new ArrayList<T>();
			}
			if (!more) {
				// A first-page reply clears the list before parsing. A reload that fails to parse
				// therefore leaves the list empty and shows the empty view.
				data.clear();
			}
			ArrayList<T> pageData = null;
			try {
				ApiResponse.checkStatus(json);
				ApiResponse<MultipleDataInfo<T>> response = new ApiResponse<MultipleDataInfo<T>>(getDataType(), json);
				MultipleDataInfo<T> info = response.parseData();
				if (info != null) {
					pageData = info.data;
					hasMore = info.nextpage == 1;
				} else {
					hasMore = false;
				}
			} catch (Exception e) {
				// 空页 ("data" 为 [] 或 status != 1) 按无数据处理
				Logger.info("paged load " + url + " : " + e.getMessage());
				hasMore = false;
			}
			if (pageData != null && pageData.size() > 0) {
				data.addAll(pageData);
				// page advances only when items actually arrive. With limit 5: page 1 brings 5
				// items and nextpage 1, so data holds 5, page becomes 2 and hasMore stays true.
				// Page 2 then brings 2 items and nextpage 0, so data holds 7, page becomes 3 and
				// the footer is hidden.
				page++;
			} else {
				hasMore = false;
			}
			finishLoading();
			if (emptyView != null) {
				if (data.isEmpty()) {
					emptyView.showEmpty();
				} else {
					emptyView.dimiss();
				}
			}
			// Called on every accepted reply, even when the page was empty, and always with the
			// same list object.
			onDataLoaded(data);
		}

		@Override
		public void onError(VolleyError error) {
			if (gen != generation) {
				return;
			}
			finishLoading();
			// Only a failed first-page load with nothing already shown switches to the error view.
			// A failed next page keeps the rows and leaves hasMore as it was, so the footer stays
			// tappable; onDataLoaded is not called on errors.
			if (!more && emptyView != null && (data == null || data.isEmpty())) {
				emptyView.showError();
			}
		}
	}
}
