/*
 * Tracks a contact load for ContactActivity. It shows the load dialog only on the first load and
 * sets the loading flag. On completion it fills the contact list from the local ContcatsInfo
 * table, sorts it and updates the list. A network error clears the flag and shows a load_empty
 * toast.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.R;
import cn.lannedor.flygift.bean.ContcatsInfo;

import com.activeandroid.query.Select;
import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;
import com.lannedor.net.OnRequestCallBack;

import java.util.Collections;
import java.util.List;

class ContactsLoadCallBack implements OnRequestCallBack {
    final ContactActivity activity;

    ContactsLoadCallBack(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Because of the contacts == null check, later reloads run without the dialog.
        if (activity.loadDialog != null && activity.contacts == null) {
            activity.loadDialog.show();
        }
        activity.loading = true;
    }

    @Override
    public void onComplete(String response) {
        Logger.info("contact activity onComplete..");
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
        activity.loading = false;
        // the contacts are read back from the local database
        List<ContcatsInfo> contacts = new Select().from(ContcatsInfo.class).execute();
        if (activity.contacts == null) {
            activity.contacts = contacts;
        } else {
            // Later loads refill the existing list object instead of replacing it.
            activity.contacts.clear();
            for (ContcatsInfo contact : contacts) {
                activity.contacts.add(contact);
            }
        }
        // Sorting uses ContcatsInfo's natural order.
        Collections.sort(activity.contacts);
        activity.updateList();
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
        activity.loading = false;
        DialogUtils.showToastRes(activity.getActivity(), R.string.load_empty);
    }
}
