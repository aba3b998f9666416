/*
 * Shows the recommended channel list with pull-to-refresh and keeps it in step with channel
 * changes. The first onCreateView builds a ChannelArticleListLoader and hooks item taps. onResume
 * redraws held data, or loads when there is none. A receiver registered from attach to detach
 * listens for channel add, channel cancel, login and logout broadcasts. replaceChannel and
 * refreshChannel swap an updated ChannelInfo into the list by id.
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
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.ChannelAdapter;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;

public class RecommendChannelFragment extends BaseUserFragment {
	public View contentView = null;
	private SwipeRefreshLayout refreshLayout = null;
	ListView listView = null;
	PagedListLoader loader = null;
	ChannelAdapter adapter = null;

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_recommand_channel);
		listView = (ListView) contentView.findViewById(R.id.lv_recommand_channel);
		loader = new ChannelArticleListLoader(this, getBaseActivity(), "http://shop.example/index.php?m=channel&a=channelList", refreshLayout, listView);

		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Replaces the first entry whose id equals info's id, e.g. ids [a, b, c] with info b set index
	 * 1; with no match nothing changes and nothing is redrawn. An entry with a null id throws.
	 */
	final void replaceChannel(ChannelInfo info) {
		if (info == null || loader == null || loader.getData() == null)
			return;
		int refrshPos = -1;
		for (int c = 0; c < loader.getData().size(); c++) {
			ChannelInfo orgInfo = (ChannelInfo) loader.getData().get(c);
			if (orgInfo.id.equals(info.id)) { // replace
				refrshPos = c;
				break;
			}
		}
		if (refrshPos > -1) {
			loader.getData().set(refrshPos, info);
			showChannels();
		}
	}

	/**
	 * Same id match, in-place replacement and redraw as replaceChannel.
	 */
	final void refreshChannel(ChannelInfo info) {
		if (info == null || loader == null || loader.getData() == null)
			return;
		int refrshPos = -1;
		for (int c = 0; c < loader.getData().size(); c++) {
			ChannelInfo orgInfo = (ChannelInfo) loader.getData().get(c);
			if (orgInfo.id.equals(info.id)) { // replace
				refrshPos = c;
				break;
			}
		}
		if (refrshPos > -1) {
			loader.getData().set(refrshPos, info);
			showChannels();
		}
	}

	/**
	 * Builds the adapter once, around the loader's list; later calls only notify it of changes
	 * made in that list.
	 */
	final void showChannels() {
		if (adapter == null) {
			adapter = new ChannelAdapter(getBaseActivity(), loader.getData());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.lannedor.flygift.user.channel_add");
		filter.addAction("cn.lannedor.flygift.user.channel_cancel");
		filter.addAction("cn.lannedor.flygift.login");
		filter.addAction("cn.lannedor.flygift.logout");
		// Paired with the unregister in onDetach; a second register of the same receiver without
		// it would stack deliveries.
		context.registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_recommand_channel, null);
			initViews();
		} else {
			container.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only in onDestroy, so the next showChannels after this builds a fresh adapter.
		adapter = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getContext().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Non-empty data is redrawn without a request; null or empty data starts a load.
		if (loader.getData() != null && loader.getData().size() != 0)
			showChannels();
		else
			loader.load();
	}

	/**
	 * The receiver and the click listener are created with the fragment, so the same objects serve
	 * every attach and every view creation.
	 */
	private BroadcastReceiver receiver = new ChannelReceiver(this);
	AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener2(this);
}
