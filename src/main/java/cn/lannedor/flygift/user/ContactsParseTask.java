/*
 * Parses a contact list reply off the main thread. It replaces both the in-memory contacts map and
 * the ContcatsInfo table with the new list, stamping each entry with the current user's id.
 * onPostExecute then asks the activity to refresh its contacts on the main thread.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.ContcatsInfo;

import com.activeandroid.query.Delete;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ContactsParseTask extends AsyncTask<String, Void, Void> {

    final CircleMsgActivity activity;

    ContactsParseTask(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        Type type = new ContactsListType().getType();
        ApiResponse apiResponse = new ApiResponse<ArrayList<ContcatsInfo>>(type, params[0]);
        try {
            ArrayList<ContcatsInfo> infos = (ArrayList<ContcatsInfo>) apiResponse.parseDataList();
            // A null or empty list leaves the map and the table untouched, and so does a parse
            // error.
            if (infos != null && infos.size() > 0) {
                // replace the cached contacts with the server's list
                activity.contacts.clear();
                new Delete().from(ContcatsInfo.class).execute();
                for (int i = 0; i < infos.size(); i++) {
                    ContcatsInfo info = infos.get(i);
                    if (info != null) {
                        info.uid = activity.getCurrentUser().id;
                        activity.setUserHeader(info);
                        // Entries are keyed by tid. If a tid repeats, the map keeps the last
                        // entry, but every entry is still saved.
                        activity.contacts.put(info.tid, info);
                        info.save();
                    }
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.refreshContacts();
    }

}
