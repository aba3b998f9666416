/*
 * Copies the ViewPager's scroll offset within the current page (a fraction from 0 to 1) into
 * HelpActivity.swipeBase on every scroll; page selection and state changes are ignored.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.ViewPager;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {

    final HelpActivity activity;

    HelpPageChangeListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.swipeBase = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
