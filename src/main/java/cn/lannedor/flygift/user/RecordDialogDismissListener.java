/*
 * Click handler that only dismisses the given recording dialog, without touching its recorder or
 * timer state.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class RecordDialogDismissListener implements View.OnClickListener {
    final RecordDialog recordDialog;

    RecordDialogDismissListener(RecordDialog paramRecordDialog) {
        recordDialog = paramRecordDialog;
    }

    public void onClick(View paramView) {
        recordDialog.dismiss();
    }
}
