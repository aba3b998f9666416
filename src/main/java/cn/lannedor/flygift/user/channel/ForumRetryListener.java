/*
 * Restarts comment loading from page 1 as a first load when the user retries from the empty or
 * error view.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.widget.EmptyView;

class ForumRetryListener implements EmptyView.onRetryListener {

	final ChannelForumFragment owner;
	ForumRetryListener(ChannelForumFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onRetry() {
		owner.pageNumber = 1;
		owner.loadMode = 1;
		owner.requestComments();
	}

}
