/*
 * Offers deletion on a long press, but only when a user is logged in and the comment is their own.
 * It compares the comment's uid with the current user's id and, on a match, shows a confirmation
 * dialog that calls deleteComment with the position and comment.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

import cn.lannedor.flygift.adapter.ChannelForumAdapter;
import cn.lannedor.flygift.bean.ForumInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DialogUtils;

class ForumLongClickListener implements ChannelForumAdapter.OnLongItemClickListener {

	final ChannelForumFragment owner;
	ForumLongClickListener(ChannelForumFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void longItemClickListener(final int postion, View arg1) {
		if(owner.forumList != null && owner.getBaseActivity().isLogin())
		{
			final ForumInfo info = owner.forumList.get(postion);
			if(info != null)
			{
				if(info.uid.equals(owner.getBaseActivity().getCurrentUser().id))
				{
					DialogUtils.showDialog(owner.getBaseActivity(), -1, owner.getString(R.string.waring),owner.getString(R.string.delete_channel_forum),new DeleteConfirmListener(this,postion,info));
				}
			}
		}
	}

}
