package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.widget.EmptyView;

class RetryClickListener
    implements EmptyView.onRetryListener
{

    final MainPageFragment owner;

    RetryClickListener(MainPageFragment fragment)
    {
        owner = fragment;
    }

    /**
     * Restarts paging at page 1 in load mode 2 and reloads only the articles.
     */
    public void onRetry()
    {
        owner.page = 1;
        owner.loadMode = 2;
        owner.loadArticles();
    }
}
