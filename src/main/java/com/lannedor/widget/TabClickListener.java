/*
 * Click handler tied to one tab index; a click makes the indicator switch the pager and the tab
 * highlight to that index.
 */
package com.lannedor.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final int position;
    final LineTabIconIndicator indicator;

    TabClickListener(LineTabIconIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        indicator.setCurrentItem(position);
    }
}
