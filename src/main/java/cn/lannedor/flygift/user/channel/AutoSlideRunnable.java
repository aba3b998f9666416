/*
 * Reposts handler message 0 five seconds later, but only while the fragment is visible, so hidden
 * pages stop re-queuing it.
 */
package cn.lannedor.flygift.user.channel;

class AutoSlideRunnable implements Runnable {
    final MainPageFragment owner;

    AutoSlideRunnable(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isVisible()) {
            owner.handler.sendEmptyMessageDelayed(0, 5000L);
        }
    }
}
