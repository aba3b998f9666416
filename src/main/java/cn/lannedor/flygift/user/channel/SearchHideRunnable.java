/*
 * Calls owner.requestChannels(false); SearchQueryListener posts owner.searchRunnable 500 ms after
 * a text change.
 */
package cn.lannedor.flygift.user.channel;

class SearchHideRunnable implements Runnable {
    final ChannelFragment owner;

    SearchHideRunnable(ChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestChannels(false);
    }
}
