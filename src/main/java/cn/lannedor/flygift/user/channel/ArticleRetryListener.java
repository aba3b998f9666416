/*
 * Retries the article request from the empty or error view as a first load, which shows the dialog
 * and replaces the list.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.widget.EmptyView;

class ArticleRetryListener implements EmptyView.onRetryListener {
	final ChannelArticleFragment owner;
	ArticleRetryListener(ChannelArticleFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onRetry() {
		owner.loadMode = 1;
		owner.requestArticles();
	}
	
}
