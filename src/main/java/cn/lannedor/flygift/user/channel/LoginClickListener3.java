/*
 * Click handler for sending a comment on a ChannelForumFragment: a logged-in user's comment goes
 * straight to sendComment, anyone else is sent to the login screen.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

class LoginClickListener3 implements View.OnClickListener {

    final ChannelForumFragment owner;

    LoginClickListener3(ChannelForumFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getBaseActivity().isLogin()) {
            owner.sendComment();
        } else {
            owner.getBaseActivity().toLogin();
        }
    }
}
