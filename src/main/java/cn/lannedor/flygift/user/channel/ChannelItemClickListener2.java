/*
 * Opens ChannelDetailActivity for the channel tapped in RecommendChannelFragment's list, putting
 * the adapter's item at that position into a Bundle as a Parcelable under the activity's data key.
 */
package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.user.ChannelDetailActivity;

class ChannelItemClickListener2 implements AdapterView.OnItemClickListener {

	final RecommendChannelFragment owner;
	ChannelItemClickListener2(RecommendChannelFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Bundle b = new Bundle();
		b.putParcelable("channel_detail_activity:data", owner.adapter.getItem(pos));
		owner.getBaseActivity().toActivity(ChannelDetailActivity.class, b);		
	}
}
