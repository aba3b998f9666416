/*
 * Search bar listener for the country screen. Each text change posts a filter task for the new
 * text with a 500 ms delay. Submit returns true without doing anything else.
 */
package cn.lannedor.flygift.user;

import android.support.v7.widget.SearchView;

/**
 * 国家代码页面搜索栏监听器类
 *
 */
class CountryCodeQueryListener implements SearchView.OnQueryTextListener {

    final CountryCodeActivity activity;

    CountryCodeQueryListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.postFilter(new CountryCodeFilterTask(activity, newText), 500L);
        return true;
    }

} // end class
