/*
 * Sends the user to the login screen on click when no user is logged in; a click while logged in
 * does nothing here.
 */
package cn.lannedor.flygift.user.channel;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {

	final FollowChannelFragment owner;
	LoginClickListener2(FollowChannelFragment f)
	{
		owner = f;
	}
	@Override
	public void onClick(View arg0) {
		if(!owner.getBaseActivity().isLogin())
		{
			owner.getBaseActivity().toLogin();
		}
	}

}
