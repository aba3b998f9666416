/*
 * Click handler for the channel screen's search icon; it calls d() on the owner's search view.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final ChannelFragment owner;

    SearchClickListener(ChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.searchView.d();
    }
}
