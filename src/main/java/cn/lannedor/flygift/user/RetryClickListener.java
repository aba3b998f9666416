/*
 * Clears the selected filter options, refreshes the view and restarts loading. When no options are
 * selected, the click does nothing.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RecommandGiftActivity activity;
    RetryClickListener(RecommandGiftActivity ctx)
    {
    	this.activity = ctx;
    }
	@Override
	public void onClick(View v) {
		if (activity.selectedOptions != null) {
			// request recommands
			activity.selectedOptions = null;
			activity.refreshView();
			if (activity.singleView != null) {
				activity.singleView.startLoading();
			}
		}
	}
}
