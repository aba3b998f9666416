/*
 * Forwards a row click to the dialog's optional item listener, then dismisses the dialog whether
 * or not a listener is set.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

class ChoiceDialogItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceDialog dialog;

	ChoiceDialogItemClickListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onItemClick(parent, view, position, id);
		}
		dialog.dismiss();
	}

}
