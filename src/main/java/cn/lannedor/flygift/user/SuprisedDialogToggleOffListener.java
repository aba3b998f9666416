/*
 * Click handler that calls SuprisedDialog.openOrder with 0; the toggle-on listener passes 1
 * instead.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class SuprisedDialogToggleOffListener implements View.OnClickListener
{
    final SuprisedDialog dialog;

    SuprisedDialogToggleOffListener(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openOrder(0);
    }
}
