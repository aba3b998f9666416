/*
 * Pages a given list of fragments for ChannelFragment on top of FragmentStatePagerAdapter. A null
 * list gives zero pages. Titles come from owner.tabTitles by position, so that array needs an
 * entry for every fragment in the list.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class GiftTabPagerAdapter extends FragmentStatePagerAdapter {
    final ChannelFragment owner;
    private ArrayList<Fragment> fragments = null;
    private FragmentManager fragmentManager = null;

    public GiftTabPagerAdapter(ChannelFragment owner,
                               FragmentManager fm,
                               ArrayList list) {
        super(fm);
        this.owner = owner;
        this.fragments = list;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return owner.tabTitles[position];
    }
}
