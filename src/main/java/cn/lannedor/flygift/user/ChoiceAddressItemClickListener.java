/*
 * Tapping an address marks it as chosen in the adapter, returns it under the "data" key with
 * RESULT_OK and closes the choice screen.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ChoiceAddressItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceAddressActivity activity;

	ChoiceAddressItemClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		activity.adapter.setChoicePosition(position);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", activity.adapter.getItem(position));
		// The result is set before finish so it reaches the activity that launched this screen.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
		activity.finish();
	}
}
