/*
 * Requests the next article page when a scroll state change finds the list's end in view.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v7.widget.RecyclerView;

class ArticleScrollListener extends RecyclerView.OnScrollListener {

	final ChannelArticleFragment owner;
	ArticleScrollListener(ChannelArticleFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		int lastVisibleItemPosition = owner.layoutManager.findLastVisibleItemPosition();
		if (owner.newsList != null && owner.hasMore) {
			// With 10 items, only last position 9 passes 9 + 2 > 10, so loading starts at the
			// final row; isLoading blocks overlapping requests.
			if (lastVisibleItemPosition + 2 > owner.newsList.size())
			{
				if (!owner.isLoading)
				{
					owner.loadMode = 3;
					owner.pageNumber++;
					owner.requestArticles();
				}
			}
		}
	}
}
