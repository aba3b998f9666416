/*
 * The remark page's button listener picks its action from the activity's isRemark flag: false
 * calls submitMask, and true calls submitNickname.
 */
package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 编辑添加备注页面按钮点击监听器
 * 
 * 
 */
class EditMarkClickListener implements View.OnClickListener {

    final EditMarkActivity activity;

    EditMarkClickListener(EditMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isRemark) {
            activity.submitMask();
        } else {
            activity.submitNickname();
        }
    }

} // end class
