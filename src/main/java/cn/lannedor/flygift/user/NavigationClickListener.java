package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 产品详情页工具栏返回
 */
class NavigationClickListener implements View.OnClickListener {
	final ProductDetailActivity activity;

	NavigationClickListener(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
