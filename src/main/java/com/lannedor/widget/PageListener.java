/*
 * Relays ViewPager events to the indicator, and forwards each one to the optional outside
 * listener. During a swipe it cross-fades the icons of the current and next tab by the swipe
 * fraction. It records position and offset for onDraw and scrolls the strip to follow. When
 * scrolling stops, it realigns the strip to the pager's current item.
 */
package com.lannedor.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageListener implements OnPageChangeListener {
    final LineTabIconIndicator indicator;

    PageListener(LineTabIconIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator.mPageChangeListener != null) {
            indicator.mPageChangeListener.onPageScrollStateChanged(state);
        }

        // At rest the offset is 0, so the strip snaps to the left edge of the settled tab.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            indicator.scrollToChild(indicator.mPager.getCurrentItem(), 0);
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator.mPageChangeListener != null) {
            indicator.mPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }

        ((TabView) (indicator.mTabsContainer.getChildAt(position))).getFadingImageView()
                .setAlpha(1f - positionOffset);

        // The last page has no next tab to fade in.
        if (position + 1 <= indicator.mTabsContainer.getChildCount() - 1) {
            ((TabView) (indicator.mTabsContainer.getChildAt(position + 1))).getFadingImageView()
                    .setAlpha(positionOffset);

        }

        // 更新当前位置
        indicator.currentPosition = position;
        indicator.currentPositionOffset = positionOffset;
        // Example: a 200-px tab at offset 0.5 scrolls 100 px into that tab.
        indicator.scrollToChild(position, (int) ( indicator.mTabsContainer.getChildAt(position).getWidth() * positionOffset ) );
        indicator.invalidate();

    }

    @Override
    public void onPageSelected(int position) {
        indicator.tabSelect(position);

        indicator.invalidate();
        if (indicator.mPageChangeListener != null) {
            indicator.mPageChangeListener.onPageSelected(position);
        }
    }

}
