/*
 * Paged loader for the like list that parses each page as MultipleDataInfo<RecommandProduct> and
 * refreshes LikeActivity's adapter when a page arrives.
 */
package cn.lannedor.flygift.user;

import android.widget.AbsListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import com.lannedor.widget.pulltorefresh.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;

class LikeListLoader extends PagedListLoader<RecommandProduct> {

	final LikeActivity activity2;

	/**
	 * LikeActivity is passed twice: once typed for the refresh callback and once as the
	 * BaseActivity the base loader needs.
	 */
	LikeListLoader(LikeActivity likeActivity, BaseActivity activity,
			String url, PullToRefreshView refreshView, AbsListView listView) {
		super(activity, url, refreshView, listView);
		this.activity2 = likeActivity;
	}

	@Override
	public void onDataLoaded(ArrayList<RecommandProduct> data) {
		activity2.refreshAdapter();
	}

	@Override
	public Type getDataType() {
		// A type token supplies the full generic type, which a plain Class object cannot express.
		return new LikeListTypeToken(this).getType();
	}
}
