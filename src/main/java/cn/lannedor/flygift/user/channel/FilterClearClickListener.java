/*
 * Clears the gift filter when options are selected, so that refreshFilter restores the unfiltered
 * header, and then restarts product loading. With no options selected, a click does nothing.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

class FilterClearClickListener implements View.OnClickListener {
    final GiftFragment owner;

    FilterClearClickListener(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedOptions != null) {
            owner.selectedOptions = null;
            owner.refreshFilter();
            if (owner.productView != null) {
                owner.productView.startLoading();
            }
        }
    }
}
