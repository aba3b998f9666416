package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

import com.lannedor.kit.DialogUtils;

class LeaveCommBackClickListener implements View.OnClickListener {

    final LeaveCommActivity activity;

    LeaveCommBackClickListener(LeaveCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Asks before discarding when there is text or a recording; with nothing entered it just
        // closes.
        if(!TextUtils.isEmpty(activity.commentEdit.getText().toString()) || !TextUtils.isEmpty(activity.recordPath)){
            //弹框确认是否放弃留言
            DialogUtils.showDialog(activity.getActivity(),-1, activity.getString(R.string.waring),
                    activity.getString(R.string.cancel_leave_msg),new LeaveCommCancelDialogListener(this));
        } else {
            activity.finish();
        }
    }
}
