/*
 * Passes app broadcasts on to GiftFragment. The favorite delete and add actions carry a product
 * uuid in the "data" extra and remove or add that product's like mark. Login and logout restart
 * product loading, if the product view exists.
 */
package cn.lannedor.flygift.user.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.kit.Logger;

class GiftActionReceiver extends BroadcastReceiver {
    final GiftFragment owner;

    GiftActionReceiver(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.lannedor.flygift.favorit.delete".equals(intent.getAction())) {
            String uuid = intent.getStringExtra("data");
            Logger.info("unlike uuid = " + uuid);
            owner.cancelLikeItem(uuid);
        } else if ("cn.lannedor.flygift.favorit.add".equals(intent.getAction())) {
            String uuid = intent.getStringExtra("data");
            owner.addLikeItem(uuid);
        } else if ("cn.lannedor.flygift.logout".equals(intent.getAction()) || (intent.getAction()).equals("cn.lannedor.flygift.login")) {
            if (owner.productView != null) {
                owner.productView.startLoading();
            }
        }
    }
}
