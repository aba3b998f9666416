/*
 * Keeps the host activity's selectedPosition equal to the index of the page the ViewPager last
 * selected, and writes it on every page selection.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.ViewPager;

/**
 * 记录当前选中的订单标签页
 */
class SendGiftPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final SendGiftActivity activity;

	SendGiftPageChangeListener(SendGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectedPosition = position;
	}
}
