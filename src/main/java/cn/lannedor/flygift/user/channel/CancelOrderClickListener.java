/*
 * Button handler for the cancel-order confirmation dialog: only the positive button starts the
 * delete request, through the owning fragment, for the row position it was built with.
 */
package cn.lannedor.flygift.user.channel;

import android.content.DialogInterface;

class CancelOrderClickListener implements DialogInterface.OnClickListener {

	final OrderActionListener listener;
	final int position;

	CancelOrderClickListener(OrderActionListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.fragment.deleteOrder(position);
		}
	}

}
