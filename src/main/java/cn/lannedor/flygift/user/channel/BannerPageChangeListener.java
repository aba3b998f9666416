/*
 * Keeps the banner's page indicator in step with the ViewPager; scroll progress and scroll-state
 * changes are ignored.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v4.view.ViewPager;

/**
 * 轮播图翻页时，同步分页指示器
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainPageFragment owner;

    BannerPageChangeListener(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page selection moves the indicator, and it moves to the same index as the
        // pager's page.
        owner.pageIndicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
