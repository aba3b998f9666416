/*
 * Gives a FragmentPagerAdapter a fixed list of fragments by position, with page titles taken from
 * a parallel array. The count comes from the fragment list alone, so a non-null titles array needs
 * an entry for each fragment. A null array gives empty titles.
 */
package cn.lannedor.flygift.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mData = null;
    private FragmentManager mFragmentManager = null;
    private String[] mTitles = null;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.mData = fragments;
        this.mFragmentManager = fm;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? "" : mTitles[position];
    }
}
