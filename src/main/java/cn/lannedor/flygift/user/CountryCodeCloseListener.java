/*
 * Closing the country search bar posts, with no delay, a filter task whose empty query restores
 * the full country list.
 */
package cn.lannedor.flygift.user;

import android.support.v7.widget.SearchView;

/**
 * 国家代码页面搜索栏关闭监听器类
 *
 */
class CountryCodeCloseListener implements SearchView.OnCloseListener {

    final CountryCodeActivity activity;

    CountryCodeCloseListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.postFilter(new CountryCodeFilterTask(activity, ""), 0L);
        return true;
    }

} // end class
