/*
 * Returns the tapped string to the launching activity with RESULT_OK, under "data" with its index
 * under "position", and closes ChoiceActivity.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceActivity activity;

	ChoiceItemClickListener(ChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The adapter's items must be Strings, or this cast throws a ClassCastException.
		String item = (String) adapter.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("data", item);
		bundle.putInt("position", position);
		activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
		activity.finish();
	}
	
}
