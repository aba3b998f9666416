/*
 * Login state is checked on every click: a logged-in user gets the like list screen, anyone else
 * the login screen.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

import cn.lannedor.flygift.user.LikeActivity;

class LikeListClickListener implements View.OnClickListener {
    final GiftFragment owner;

    LikeListClickListener(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.getBaseActivity().isLogin()) {
            owner.getBaseActivity().toLogin();
        } else {
            owner.getBaseActivity().toActivity(LikeActivity.class, null);
        }
    }
}
