package cn.lannedor.flygift.user.channel;

class RefreshListener
    implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{

    final MainPageFragment owner;

    RefreshListener(MainPageFragment fragment)
    {
        owner = fragment;
    }

    /**
     * Pull-to-refresh restarts at page 1 in load mode 2 and reloads everything through loadAll.
     */
    public void onRefresh()
    {
        owner.page = 1;
        owner.loadMode = 2;
        owner.loadAll();
    }
}
