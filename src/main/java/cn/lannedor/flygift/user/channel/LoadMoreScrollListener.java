package cn.lannedor.flygift.user.channel;

import android.widget.AbsListView;

class LoadMoreScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MainPageFragment owner;

    LoadMoreScrollListener(MainPageFragment iMainPageFragment)
    {
        owner = iMainPageFragment;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // State 0 is SCROLL_STATE_IDLE, so loading is checked only once the list settles.
        if(i == 0)
        {
            int j = abslistview.getLastVisiblePosition();
            // This fires when the last visible position is at least size - 1, e.g. 19 or later
            // with 20 items. It needs a next page and no load already in progress.
            if(owner.hasNextPage && j - 1 > -3 + owner.newsItems.size() && !owner.footerView.isLoading())
            {
                // The footer is added once and reused for later pages.
                if(owner.newsListView.getFooterViewsCount() == 0)
                    owner.newsListView.addFooterView(owner.footerView);
                // The page is advanced before the request. Load mode 3 marks it as an append.
                owner.page = 1 + owner.page;
                owner.loadMode = 3;
                owner.loadArticles();
            }
        }
    }
}
