/*
 * Runnable that rebuilds the activity's displayed country list from allCountries for one query
 * string. It then sends message 0 to the activity's handler so the list view updates. It does
 * nothing when allCountries is null.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;

import cn.lannedor.flygift.bean.CountryCodeInfo;

/**
 * 国家代码筛选任务
 *
 */
public class CountryCodeFilterTask implements Runnable {

    final CountryCodeActivity activity;
    public String query = null;

    public CountryCodeFilterTask(CountryCodeActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        if (activity.allCountries != null) {
            activity.displayedCountries.clear();
            // A null or empty query copies every country in its stored order.
            if (TextUtils.isEmpty(query)) {
                activity.displayedCountries.clear();
                for (int i = 0; i < activity.allCountries.size(); i++) {
                    activity.displayedCountries.add(activity.allCountries.get(i));
                }
                activity.handler.sendEmptyMessage(0);
            } else {
                for (int i = 0; i < activity.allCountries.size(); i++) {
                    CountryCodeInfo info = activity.allCountries.get(i);
                    // Matching is a case-sensitive substring test on country, so the query "an"
                    // keeps "Japan" but not "ANGOLA"; null entries are skipped.
                    if (info != null && info.country.contains(query)) {
                        activity.displayedCountries.add(info);
                        activity.handler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }
} // end class
