/*
 * Routes clicks on the contact more screen by view id. The remark row starts remark editing, and
 * the delete text asks for delete confirmation. Other ids do nothing.
 */
package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 联系人更多页面按钮点击监听器
 *
 */
class ContactMoreClickListener implements View.OnClickListener {

    final ContactMoreActivity activity;

    ContactMoreClickListener(ContactMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_contact_more_remark:
                activity.editRemark();
                break;
            case R.id.tv_contact_more_delete:
                activity.showDeleteConfirm();
                break;
        }
    }

} // end class
