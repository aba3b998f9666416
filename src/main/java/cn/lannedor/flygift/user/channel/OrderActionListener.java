/*
 * Routes the buttons on each order row to the fragment. Cancel and refund first show a warning
 * dialog, and its positive button sends the request. Buy-again, pay, send and see-logistics open
 * their screens straight away for the row's position.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.adapter.OrderAdapter.OrderItemActionListener;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DialogUtils;

class OrderActionListener implements OrderItemActionListener {
	final OrderFragment fragment;

	OrderActionListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onActionCancel(int position) {
		DialogUtils.showDialog(fragment.getActivity(), -1, fragment.getString(R.string.waring), fragment.getString(R.string.cancel_order_hint),
				new CancelOrderClickListener(this, position));
	}

	@Override
	public void onBuyAgain(int position) {
		fragment.openProductDetail(position);
	}

	@Override
	public void onActionPay(int position) {
		fragment.openOrderConfirm(position);
	}

	@Override
	public void onActionSend(int position) {
		fragment.openCreetingCard(position);
	}

	@Override
	public void onActionRefund(int position) {
		// Differs from the cancel dialog only in its hint text and in the confirm handler, which
		// sends a refund request.
		DialogUtils.showDialog(fragment.getActivity(), -1, fragment.getString(R.string.waring), fragment.getString(R.string.refund_order_hint),
				new RefundOrderClickListener(this, position));

	}

	@Override
	public void onSeeLogis(int position) {
		fragment.openLogistics(position);
	}
}
