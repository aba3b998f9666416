package cn.lannedor.flygift.user.channel;

import android.os.Handler;
import android.os.Message;

import com.lannedor.kit.Logger;

/**
 * What 0 rotates the banner every 5 s. What 1, 2 and 3 each set load flags and then post what 4,
 * which stops the refresh spinner.
 */
class BannerHandler extends Handler
{

    final MainPageFragment owner;

    BannerHandler(MainPageFragment fragment)
    {
        owner = fragment;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 0:
            // This early return skips the repost below, so no further what 0 is queued from here.
            if(System.currentTimeMillis() - owner.lastRequestTime <= 4000L)
                return;
            if(owner.bannerPager.getChildCount() > 0)
            {
                // Wraps around after the last page, e.g. with 4 pages, page 3 goes to 0.
                int next = (1 + owner.bannerPager.getCurrentItem()) % owner.bannerPager.getAdapter().getCount();
                owner.bannerPager.setCurrentItem(next);
                Logger.info("banner position:" + next);
            }
            owner.handler.sendEmptyMessageDelayed(0, 5000L);
            return;

        case 1:
            // The three messages OR in 1, 5 and 3, so the flags reach 7 once both what 2 and what
            // 3 have arrived.
            owner.loadingFlags = 1 | owner.loadingFlags;
            sendEmptyMessage(4);
            return;

        case 3:
            owner.loadingFlags = 3 | owner.loadingFlags;
            sendEmptyMessage(4);
            return;

        case 2:
            owner.loadingFlags = 5 | owner.loadingFlags;
            sendEmptyMessage(4);
            return;

        case 4:
            break;
        }
        // The spinner is stopped only for mode 2 loads and only once the flags equal exactly 7.
        if(owner.loadMode == 2 && owner.loadingFlags == 7)
            owner.refreshLayout.setRefreshing(false);
    }
}
