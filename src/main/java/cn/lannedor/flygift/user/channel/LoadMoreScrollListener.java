package cn.lannedor.flygift.user.channel;

import android.widget.AbsListView;

class LoadMoreScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MainPageFragment owner;

    LoadMoreScrollListener(MainPageFragment fragment)
    {
        owner = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Loading is checked only once the list settles.
        if(scrollState == SCROLL_STATE_IDLE)
        {
            int last = view.getLastVisiblePosition();
            // This fires when the last visible position is at least size - 1, e.g. 19 or later
            // with 20 items. It needs a next page and no load already in progress.
            if(owner.hasNextPage && last - 1 > -3 + owner.newsItems.size() && !owner.footerView.isLoading())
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
