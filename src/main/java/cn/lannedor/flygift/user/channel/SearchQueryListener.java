/*
 * Turns search input into channel requests. Method a sets a non-empty query as the keyword,
 * requests at once with true and returns true. Method b schedules owner.searchRunnable 500 ms
 * after each new non-empty text, while empty text cancels it and resets the search the way
 * SearchCloseListener does.
 */
package cn.lannedor.flygift.user.channel;

import android.text.TextUtils;

class SearchQueryListener implements com.search.material.library.j {
    final ChannelFragment owner;

    SearchQueryListener(ChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean a(String query) {
        if (!TextUtils.isEmpty(query)) {
            owner.keyword = query;
            owner.requestChannels(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean b(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Text equal to the current keyword does not schedule another request.
            if (!s.equals(owner.keyword)) {
                owner.keyword = s;
                owner.handler.postDelayed(owner.searchRunnable, 500);
            }
        } else {
            owner.handler.removeCallbacks(owner.searchRunnable);
            owner.searchView.setAdapter(null);
            owner.keyword = null;
            owner.searchView.b();
        }
        return false;
    }
}
