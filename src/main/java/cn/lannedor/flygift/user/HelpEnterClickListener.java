/*
 * Enter-button handler on a help page that ends the guide through the adapter's HelpActivity.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class HelpEnterClickListener implements View.OnClickListener {

    final HelpPagerAdapter adapter;

    HelpEnterClickListener(HelpPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.finishGuide();
    }

}
