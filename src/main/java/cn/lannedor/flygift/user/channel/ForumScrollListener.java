/*
 * On each scroll state change, checks whether the list's end is in view and requests the next
 * comment page.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v7.widget.RecyclerView;

class ForumScrollListener extends RecyclerView.OnScrollListener {

	final ChannelForumFragment owner;
	ForumScrollListener(ChannelForumFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		int lastVisibleItemPosition = owner.layoutManager.findLastVisibleItemPosition();
		if(owner.forumList != null && owner.hasMore)
		{
			// With 10 comments the test is position > 8, so only the last row (9) triggers;
			// hasMore and isLoading gate it further.
			if(lastVisibleItemPosition > owner.forumList.size() -2)
			{
				if(!owner.isLoading)
				{
					owner.loadMode = 3;
					owner.pageNumber++;
					owner.requestComments();
				}
			}
		}
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		
	}
}
