/*
 * Stores in the activity's selectedPage the index of the tab the TabHost now shows, read from
 * getCurrentTab rather than from the tabId string.
 */
package cn.lannedor.flygift.user;

import android.widget.TabHost;

/**
 * 切换选项卡时记住当前页，onResume时不再跳回旧页
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.selectedPage = activity.tabHost.getCurrentTab();
    }
}
