/*
 * Hosts the channel tabs: a ViewPager with one page per category, where the first category is
 * shown by MainPageFragment and the rest by NewsFragment. On resume it fetches categories if none
 * are held, and otherwise refreshes the pages. CategoryCallback fills categories and then calls
 * buildTabs before refreshPages, so pages is rebuilt before the adapter reads it. pages is the
 * same list the adapter holds, which is why buildTabs clears and refills it rather than replacing
 * it.
 */
package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.CategoryInfo;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.Logger;

import java.util.ArrayList;

public class HomeFragment extends BaseUserFragment {
    /** 普通fragment 中最重要的对象，描绘根布局 */
    private View rootView = null;

    // -----------------------
    // components
    // -----------------------
    /** 分页显示器 */
    private ViewPager viewPager = null;

    /** 显示对应fragments */
    private ArrayList<Fragment> pages = null;
    /** 频道分类 */
    ArrayList<CategoryInfo> categories = null;

    /** 存放各个频道的适配对象 */
    HomePagerAdapter pagerAdapter = null;

    /** 分页导航 */
    private TabLayout tabLayout = null;

    /**
     * 获取频道分类
     * @param baseActivity
     * @param isCacheAlive 是否静默加载
     */
    final void requestCategories(BaseActivity baseActivity, boolean isCacheAlive) {
        String url = "http://shop.example/index.php?m=Socketv2&a=articleCates";
        // isCacheAlive goes to the callback, where true skips all handling, and also as
        // addGetRequest's last argument.
        baseActivity.addGetRequest(url, null, new CategoryCallback(this, isCacheAlive, baseActivity), isCacheAlive);
    }

    /**
     * 创建分页导航
     * @param categories 频道分类
     */
    final void buildTabs(ArrayList<CategoryInfo> categories) {
        // The existing list is cleared in place because HomePagerAdapter keeps a reference to it.
        if (pages == null) {
            pages = new ArrayList<>();
        } else {
            pages.clear();
        }

        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (i == 0) {
                    pages.add(MainPageFragment.newInstance(categories.get(i)));
                } else {
                    pages.add(NewsFragment.newInstance(categories.get(i)));
                }
            }

            // More than six tabs scroll: seven categories give MODE_SCROLLABLE, six give
            // MODE_FIXED.
            if (categories.size() > 6) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
    }

    /** 绑定控件 */
    private void bindViews() {
        tabLayout= (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_home_content);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once; later calls return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
            bindViews();
        } else {
            container.removeView(rootView);
        }

        Logger.info("home fragment onCreateView");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.info("home fragment onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.info("home fragment onResume");

        if (isAdded()) {
            if (categories == null) {
                // Passing false makes CategoryCallback show the load dialog and apply the result.
                requestCategories(getBaseActivity(), false);
            } else {
                refreshPages();
            }
        }
    }

    /** 刷新要显示的页面，比如获得分类成功之后 */
    final void refreshPages() {
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter(this, getChildFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());

            // ViewPager raises a limit below 1 to its default of 1.
            viewPager.setOffscreenPageLimit(0);
        } else {
            // The existing adapter only needs notifying, since it shares the pages list that
            // buildTabs refilled.
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
