/*
 * Handles two header buttons of the recommend screen. The filter button opens FlyGiftActivity for
 * result with request code 68, passing the selected options when present. The secret button shows
 * a SuprisedDialog built from the current tags parameter.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.view.View;

class GiftFilterClickListener implements View.OnClickListener{
    final RecommandGiftActivity activity;
    GiftFilterClickListener(RecommandGiftActivity ctx)
    {
    	this.activity = ctx;
    }
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_flygift_filter:
			intent = new Intent(activity.getActivity(), FlyGiftActivity.class);
			if (activity.selectedOptions != null) {
				intent.putParcelableArrayListExtra("flygiftactivity:data",
						activity.selectedOptions);
			}
			activity.startActivityForResult(intent, 68);
			break;

		case R.id.ll_flygift_secret:
			new SuprisedDialog(activity.getActivity(), activity.buildTagsParam()).show();
			break;
		default:
			break;
		}
	}

}
