/*
 * Bridges SingleView item events to RecommandGiftActivity. A click opens ProductDetailActivity for
 * result with request code 69, passing the id and the current tags. Like and unlike reach the
 * activity only when logged in and go to login otherwise. onLoad loads more goods and onComplete
 * resets the title. Empty ids are ignored.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lannedor.flygift.widget.SingleView.onCallBack;

class GiftItemCallBack implements onCallBack {
	final RecommandGiftActivity activity;
	GiftItemCallBack(RecommandGiftActivity context)
	{
		this.activity = context;
	}
	
	@Override
	public void onClick(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Bundle bundle;
		// The id "9999" opens the surprise dialog instead of a product page.
		if ("9999".equals(id)) {
			new SuprisedDialog(activity.getActivity(), activity.buildTagsParam()).show();
		} else {
			bundle = new Bundle();
			bundle.putString("productdetail:id", id);
			bundle.putString("productdetail:tags", activity.buildTagsParam());
			Intent intent = new Intent(activity.getActivity(), ProductDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 69);
		}

	}

	@Override
	public void onLike(View view, String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		if (activity.isLogin()) {
			activity.likeProduct(view, id);
		} else {
			activity.toLogin();
		}
	}

	@Override
	public void unLike(View view, String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		if (activity.isLogin()) {
			activity.unlikeProduct(view, id);
		} else {
			activity.toLogin();
		}
	}

	@Override
	public void onComplete() {
		activity.headView.tv_title.setText(R.string.super_send); 
	}

	@Override
	public void onLoad() {
		activity.loadGoods();
	}

}
