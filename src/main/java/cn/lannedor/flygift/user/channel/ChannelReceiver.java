/*
 * Relays broadcasts to RecommendChannelFragment by action string. Channel add and cancel pass the
 * ChannelInfo from the "data" extra to replaceChannel or refreshChannel. Login and logout both
 * wipe the loaded channel list and reset the loader.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lannedor.flygift.bean.ChannelInfo;

class ChannelReceiver extends BroadcastReceiver {

	final RecommendChannelFragment channelFragment;
	ChannelReceiver(RecommendChannelFragment channelFragment)
	{
		this.channelFragment = channelFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		if("cn.lannedor.flygift.user.channel_add".equals(act))
		{
			// Intents without extras are ignored; a bundle lacking "data" still passes a null
			// ChannelInfo on.
			if(intent.getExtras() != null)
			{
				ChannelInfo channelInfo = (ChannelInfo) intent.getExtras().getParcelable("data");
				channelFragment.replaceChannel(channelInfo);
			}
			
		}
		else if("cn.lannedor.flygift.user.channel_cancel".equals(act))
		{
			if(intent.getExtras() != null)
			{
				ChannelInfo channelInfo = (ChannelInfo) intent.getExtras().getParcelable("data");
				channelFragment.refreshChannel(channelInfo);
			}
			
		}else if("cn.lannedor.flygift.login".equals(act))
		{
			if(channelFragment.loader != null && channelFragment.loader.getData() != null)
			{
				// Clears the data and detaches the adapter from listView before reset, so the list
				// is rebuilt from scratch; this is skipped if no loader or data exists.
				channelFragment.loader.getData().clear();
				channelFragment.adapter = null;
				channelFragment.listView.setAdapter(null);
				channelFragment.loader.reset();
			}
		}else if("cn.lannedor.flygift.logout".equals(act))
		{
			if( channelFragment.loader != null && channelFragment.loader.getData() != null)
			{
				channelFragment.loader.getData().clear();
				channelFragment.adapter = null;
				channelFragment.listView.setAdapter(null);
				channelFragment.loader.reset();
			}
		}
	}

}
