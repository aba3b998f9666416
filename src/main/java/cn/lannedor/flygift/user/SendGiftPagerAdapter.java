/*
 * Fragment pager adapter over a supplied list of user fragments, using each fragment's title as
 * its page label.
 */
package cn.lannedor.flygift.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lannedor.flygift.user.channel.OrderFragment;

import java.util.ArrayList;

class SendGiftPagerAdapter extends FragmentPagerAdapter {
	final SendGiftActivity activity;
	private ArrayList<BaseUserFragment> fragments = null;

	public SendGiftPagerAdapter(SendGiftActivity sendGiftActivity, ArrayList list2) {
		super(sendGiftActivity.getSupportFragmentManager());
		activity=sendGiftActivity;
		// The list arrives as a raw type, and getPageTitle later casts each element to
		// OrderFragment, so every entry must be one or a ClassCastException follows.
		this.fragments = (ArrayList<BaseUserFragment>) list2;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((OrderFragment) fragments.get(position)).title;
	}
}
