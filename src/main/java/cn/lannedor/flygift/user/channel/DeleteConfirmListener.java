/*
 * Deletes a forum comment once the user confirms the dialog shown by ForumLongClickListener.
 */
package cn.lannedor.flygift.user.channel;

import android.content.DialogInterface;

import cn.lannedor.flygift.bean.ForumInfo;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final ForumLongClickListener owner;
	final int position;
	final ForumInfo forumInfo;
	DeleteConfirmListener(ForumLongClickListener owner,int position,ForumInfo forumInfo)
	{
		this.owner = owner;
		this.position = position;
		this.forumInfo = forumInfo;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
		if(arg1 == -1)
		{
			owner.owner.deleteComment(position, forumInfo);
		}
	}

}
