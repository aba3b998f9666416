/*
 * Cancel button handler that dismisses the ChoiceDialog it was built with.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class ChoiceDialogCancelListener implements View.OnClickListener {

	final ChoiceDialog dialog;

	ChoiceDialogCancelListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
