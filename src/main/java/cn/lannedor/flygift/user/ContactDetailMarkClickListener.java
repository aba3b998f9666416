/*
 * Opens the remark editor from the contact detail screen for a result, passing the contact id, a
 * false type flag and the current remark text.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

/**
 * 联系人详情MarkClick监听器类
 *
 */
class ContactDetailMarkClickListener implements View.OnClickListener {

    final ContactDetailActivity activity;

    ContactDetailMarkClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Falls back to an empty id when contactInfo has not been set.
        bundle.putString("ContactMoreActivity:id", activity.contactInfo != null ? activity.contactInfo.id : "");
        bundle.putBoolean("editmarkactivity:type", false);
        bundle.putString("editmarkactivity:data", activity.markText.getText().toString());
        activity.toActivityForResult(EditMarkActivity.class, bundle, 153);
    }

} // end class
