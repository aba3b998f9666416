/*
 * Exit confirmation listener for the greeting card screen. Only the positive button finishes the
 * activity; any other choice keeps the screen open.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

/**
 * 贺卡页面退出之前给用户提示是否取消编辑
 * 
 * 
 */
class CreetingCardExitConfirmListener implements DialogInterface.OnClickListener {
	final CreetingCardActivity activity;

	CreetingCardExitConfirmListener(CreetingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
			case DialogInterface.BUTTON_POSITIVE:
				activity.finish();
				break;
		} // end switch
	}

} // end class
