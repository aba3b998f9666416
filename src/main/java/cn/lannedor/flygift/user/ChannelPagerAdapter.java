/*
 * Pager adapter over a fixed list of fragments for the channel screen, with tab titles built from
 * the activity's format strings and counts.
 */
package cn.lannedor.flygift.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> items = null;
	private FragmentManager fragmentManager = null;
	
	final ChannelDetailActivity activity;

	public ChannelPagerAdapter(ChannelDetailActivity activity,FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.activity = activity;
		items = fragments;
		fragmentManager = fm;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, while getItem reads the list without a null check.
		return items == null ? 0 : items.size();
	}

	@Override
	public Fragment getItem(int position) {
		return items.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles exist only for pages 0 and 1, and any other position yields an empty title; each
		// format string gets its count as the single argument.
		String temp = "";
		if (position == 0) {
			temp = String.format(activity.tabTitles[position],
					activity.getArticleCount());
		} else if (position == 1) {
			temp = String.format(activity.tabTitles[position],
					activity.getCommentCount());
		}
		return temp;
	}
}
