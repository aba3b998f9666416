package cn.lannedor.flygift.user.channel;

import android.view.View;

/**
 * Sends the user to login. It is attached to loginView only while no user row is found.
 */
class LoginClickListener
    implements android.view.View.OnClickListener
{

    final MineFragment owner;

    LoginClickListener(MineFragment minefragment)
    {
        owner = minefragment;
    }

    public void onClick(View view)
    {
        owner.getBaseActivity().toLogin();
    }
}
