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

    BannerHandler(MainPageFragment iMainPageFragment)
    {
        owner = iMainPageFragment;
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
                int i = (1 + owner.bannerPager.getCurrentItem()) % owner.bannerPager.getAdapter().getCount();
                owner.bannerPager.setCurrentItem(i);
                Logger.info((new StringBuilder()).append("banner position:").append(i).toString());
            }
            owner.handler.sendEmptyMessageDelayed(0, 5000L);
            return;

        case 1:
            MainPageFragment mainpagefragment3 = owner;
            // The three messages OR in 1, 5 and 3, so the flags reach 7 once both what 2 and what
            // 3 have arrived.
            mainpagefragment3.loadingFlags = 1 | mainpagefragment3.loadingFlags;
            sendEmptyMessage(4);
            return;

        case 3:
            MainPageFragment mainpagefragment2 = owner;
            mainpagefragment2.loadingFlags = 3 | mainpagefragment2.loadingFlags;
            sendEmptyMessage(4);
            return;

        case 2:
            MainPageFragment mainpagefragment1 = owner;
            mainpagefragment1.loadingFlags = 5 | mainpagefragment1.loadingFlags;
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
