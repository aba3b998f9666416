/*
 * Shows the logged-in user's followed channels in a pull-to-refresh list. A paged loader built in
 * initViews fetches the follow list and holds the data. onResume chooses between a login prompt, a
 * fresh load or a redraw through refreshList. A receiver registered in onAttach and removed in
 * onDetach listens for channel add, channel cancel, login and logout actions.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.CareChannelAdapter;
import cn.lannedor.flygift.bitmap.PagedListLoader;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;

public class FollowChannelFragment extends BaseUserFragment {

    public View rootView = null;
    public ListView listView = null;
    public SwipeRefreshLayout refreshLayout = null;
    public PagedListLoader presenter = null;
    public CareChannelAdapter adapter = null;
    /**
     * The same instance must be passed to both registerReceiver and unregisterReceiver, because
     * only the registered object can be removed.
     */
    private BroadcastReceiver receiver = new ChannelBroadcastReceiver(this);

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lannedor.flygift.user.channel_add");
        filter.addAction("cn.lannedor.flygift.user.channel_cancel");
        filter.addAction("cn.lannedor.flygift.login");
        filter.addAction("cn.lannedor.flygift.logout");
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and kept, so later calls return the same view with its loader
        // and list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommand_channel, null);
            initViews();
        } else {
            container.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_recommand_channel);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_recommand_channel);
        presenter = new NewsListLoader(this, getBaseActivity(), "http://shop.example/index.php?m=channel&a=followList", refreshLayout, listView);
        presenter.getEmptyView().setEmptyIcon(R.drawable.ic_empty_news);
        presenter.getEmptyView().setOnEmptyClickListener(new LoginClickListener2(this));
    }

    final void refreshList() {
        // The first call builds the adapter over the loader's data, and later calls only notify
        // it. onResume sets the adapter back to null on logout, which forces a new one on the next
        // logged-in resume.
        if (adapter == null) {
            adapter = new CareChannelAdapter(getBaseActivity(), presenter.getData());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // Resetting the normal empty text on every resume keeps the login prompt from staying
            // after the user logs in.
            presenter.getEmptyView().setEmptyText(getString(R.string.load_empty));
            if (!this.getBaseActivity().isLogin()) {
                presenter.getEmptyView().setEmptyText(getString(R.string.click_login));
                presenter.getEmptyView().showEmpty();
                // Removing the adapter clears rows left over from a previous session while the
                // login prompt is shown.
                adapter = null;
                listView.setAdapter(null);
                return;
            }
            // Loads when the loader's data is null or has zero items; otherwise it only redraws
            // what is already loaded.
            if (presenter.getData() == null || presenter.getData().size() == 0) {
                presenter.load();
            } else {
                refreshList();
            }
        }
    }


}
