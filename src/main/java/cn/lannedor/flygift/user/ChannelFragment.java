/*
 * Forwards page changes of the channel detail pager to the activity's handler: message 1 when page
 * index 1 is selected and 0 for every other page. Scroll callbacks are ignored.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.ViewPager;

/**
 * 频道详情页面切换监听：讨论页（第2页）显示评论输入栏，文章页隐藏
 *
 */
class ChannelFragment implements ViewPager.OnPageChangeListener {

    final ChannelDetailActivity activity;

    ChannelFragment(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.handler.sendEmptyMessage(position == 1 ? 1 : 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
