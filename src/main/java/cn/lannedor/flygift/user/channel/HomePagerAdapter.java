/*
 * Feeds HomeFragment's page list to a FragmentStatePagerAdapter and titles each tab with the
 * category name at the same position. This relies on buildTabs having made one page per category,
 * in order.
 */
package cn.lannedor.flygift.user.channel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /** 拥有此页面的容器 */
    final HomeFragment fragment;

    /** 包含的页面 */
    private ArrayList<Fragment> fragments = null;

    /** Fragment 管理器 */
    private FragmentManager fragmentManager = null;

    public HomePagerAdapter(HomeFragment fragment, FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);

        this.fragment = fragment;
        fragments = list;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager shows nothing before categories arrive.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.categories == null ? "" : fragment.categories.get(position).name;
    }
}
