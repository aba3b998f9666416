/*
 * Turns a tap on a comment into a reply: the tapped ForumInfo becomes replyTarget, the hint shows
 * @ plus the author's name, the text is cleared and the keyboard opens.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

import cn.lannedor.flygift.adapter.ChannelForumAdapter;

import com.lannedor.kit.Logger;

class ForumItemClickListener implements ChannelForumAdapter.OnItemClickListener {
	final ChannelForumFragment owner;
	ForumItemClickListener(ChannelForumFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void itemClickListener(int position, View view) {
		Logger.info("forum position : " +  position);
		if(owner.forumList != null)
		{
			owner.replyTarget = owner.forumList.get(position);
			if(owner.replyTarget != null)
			{
				owner.replyInput.setHint("@" + owner.replyTarget.uname);
				owner.replyInput.setText("");
				// Focus is requested before showKeyboard, which shows the soft input for
				// replyInput.
				owner.replyInput.requestFocus();
				owner.showKeyboard();
			}
		}
	}

}
