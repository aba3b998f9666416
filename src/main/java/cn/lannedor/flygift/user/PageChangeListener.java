/*
 * Keeps ProductDetailActivity's page indicator in step with the pager. Only onPageSelected acts,
 * passing the newly selected position; scroll callbacks are ignored.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.ViewPager;

/**
 * 图片翻页时更新指示器
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ProductDetailActivity activity;

	PageChangeListener(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndicator.setCurrentPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
