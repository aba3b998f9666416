/*
 * Paged loader for article reviews. The base class fetches and parses pages using the type from
 * getDataType, and each loaded page is handed to the review activity's showReviews.
 */
package cn.lannedor.flygift.user;

import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ReviewInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ReviewListLoader extends PagedListLoader<ReviewInfo> {
	final ReviewActivity reviewActivity;
	ReviewListLoader(ReviewActivity activity,BaseActivity baseActivity, String url, ListView lv) {
		super(baseActivity, url, lv);
		reviewActivity=activity;
	}

	@Override
	public void onDataLoaded(ArrayList<ReviewInfo> data) {
		reviewActivity.showReviews(data);
	}

	@Override
	public Type getDataType() {
		// A new token is built on each call; it serves only to read the
		// MultipleDataInfo<ReviewInfo> type.
		return new ReviewListTypeToken2(this).getType();
	}	
}
