/*
 * Click listener for greeting card items, dispatched by view id.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

import com.lannedor.kit.DialogUtils;

/**
 * 贺卡item事件监听器类
 * 
 * 
 */
class CreetingCardItemClickListener implements View.OnClickListener {
	final CreetingCardActivity activity;

	CreetingCardItemClickListener(CreetingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_creeting_card_clean_msg:
				// The clean button only asks for confirmation; CreetingCardCleanConfirmListener
				// does the clearing when the user accepts.
				DialogUtils.showDialog(
						activity.getActivity(),
						-1,
						activity.getString(R.string.waring),
						activity.getString(R.string.cancel_leave_msg),
						new CreetingCardCleanConfirmListener(this)
				);
				break;
			case R.id.ll_open_remark:
			// Both the remark row and the card content open LeaveCommActivity for a result. They
			// pass the current record path, message and receiver name, any of which may be null.
			case R.id.ll_creeting_card_content:
				Bundle bundle = new Bundle();
				bundle.putString("leave:extra_record", activity.recordPath);
				bundle.putString("leave:extra_msg", activity.message);
				bundle.putString("leave:extra_name", activity.receiverName);
				activity.toActivityForResult(LeaveCommActivity.class, bundle, 35);
				break;
		} // end switch
	}
} // end class
