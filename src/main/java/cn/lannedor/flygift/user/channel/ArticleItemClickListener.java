/*
 * Opens the news detail screen for a tapped article row, passing that article's id in a Bundle
 * under a key prefixed with the detail activity's name.
 */
package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.view.View;

import cn.lannedor.flygift.adapter.ChannelArticleAdapter;
import cn.lannedor.flygift.user.NewsDetailActivity;

class ArticleItemClickListener implements ChannelArticleAdapter.OnItemClickListener{

	final ChannelArticleFragment owner;
	ArticleItemClickListener(ChannelArticleFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void itemClickListener(int position, View view) {
		Bundle b = new Bundle();
		// position indexes owner.newsList directly; this works because updateAdapter builds the
		// adapter from this same list.
		b.putString("NewsDetailActivity:id", owner.newsList.get(position).id);
		owner.getBaseActivity().toActivity(NewsDetailActivity.class, b);
	}

}
