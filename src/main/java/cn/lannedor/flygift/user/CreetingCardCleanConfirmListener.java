/*
 * Handles the confirmation dialog for clearing the greeting card message. On the positive button
 * it shows the empty layout, hides the card layout, clears the message, record path and receiver
 * name, and then calls resetCard. The activity is reached through the parent item listener.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;
import android.view.View;

/**
 * 贺卡页面清空按钮对话框取消回调类
 * 
 * 
 */
class CreetingCardCleanConfirmListener implements DialogInterface.OnClickListener {
	final CreetingCardItemClickListener parent;

	CreetingCardCleanConfirmListener(CreetingCardItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
			case DialogInterface.BUTTON_POSITIVE:
				parent.activity.emptyLayout.setVisibility(View.VISIBLE);
				parent.activity.cardLayout.setVisibility(View.GONE);
				parent.activity.message = null;
				parent.activity.recordPath = null;
				parent.activity.receiverName = null;
				parent.activity.resetCard();
				break;
		} // end switch
	}

} // end class
