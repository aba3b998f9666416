/*
 * Puts the fragment's current products list into the product view; showProductsDelayed posts it
 * 2000 ms ahead.
 */
package cn.lannedor.flygift.user.channel;

class GiftDataRunnable implements Runnable {
    final GiftFragment owner;

    GiftDataRunnable(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.productView.setData(owner.products);
    }
}
