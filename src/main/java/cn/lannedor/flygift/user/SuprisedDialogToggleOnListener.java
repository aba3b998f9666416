/*
 * Click handler that calls SuprisedDialog.openOrder with 1; the toggle-off listener passes 0
 * instead.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class SuprisedDialogToggleOnListener implements View.OnClickListener
{
    final SuprisedDialog dialog;

    SuprisedDialogToggleOnListener(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openOrder(1);
    }
}
