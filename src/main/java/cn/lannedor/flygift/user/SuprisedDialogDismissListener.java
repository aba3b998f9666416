/*
 * Click handler that dismisses SuprisedDialog from whatever view it is set on, with no other
 * checks.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class SuprisedDialogDismissListener implements View.OnClickListener
{
    final SuprisedDialog dialog;

    SuprisedDialogDismissListener(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
