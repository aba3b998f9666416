/*
 * Confirms the address choice: returns RESULT_OK with the adapter's chosen address under "data"
 * and closes the screen. Nothing happens while the adapter is null.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ChoiceConfirmClickListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;

	ChoiceConfirmClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null) {
			Bundle bundle = new Bundle();
			int position = activity.adapter.getChoicePosition();
			// A position outside the addresses list still finishes with RESULT_OK, but the extras
			// hold no "data" entry.
			if (position >= 0 && position < activity.addresses.size()) {
				bundle.putParcelable("data",
						activity.adapter.getItem(position));
			}
			activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
			activity.finish();
		}
	}
}
