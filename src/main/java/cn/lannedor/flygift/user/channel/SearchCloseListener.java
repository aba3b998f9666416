/*
 * Used by ChannelFragment's search view. Method b cancels the pending searchRunnable, clears the
 * search adapter and keyword, then calls searchView.b; method a does nothing.
 */
package cn.lannedor.flygift.user.channel;

class SearchCloseListener implements com.search.material.library.l {
    final ChannelFragment owner;

    SearchCloseListener(ChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        owner.handler.removeCallbacks(owner.searchRunnable);
        owner.searchView.setAdapter(null);
        owner.keyword = null;
        owner.searchView.b();
    }
}
