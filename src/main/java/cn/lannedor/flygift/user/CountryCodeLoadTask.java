/*
 * Background task that parses a country list JSON reply, replaces the stored CountryCodeInfo table
 * with it and then displays it. doInBackground runs off the main thread: it parses the reply,
 * deletes all stored rows, prepares and saves each non-null entry, and sets allCountries.
 * onPostExecute runs on the main thread: it dismisses the loading dialog, sorts the list and
 * copies it into displayedCountries before calling updateList.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.CountryCodeInfo;

import com.activeandroid.query.Delete;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;

class CountryCodeLoadTask extends AsyncTask<Void, Void, Void> {

    final CountryCodeActivity activity;
    final String json;

    CountryCodeLoadTask(CountryCodeActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ApiResponse<CountryCodeInfo> response = new ApiResponse<CountryCodeInfo>(new CountryCodeListTypeToken(
                this).getType(), json);
        try {
            ArrayList<CountryCodeInfo> temp = response.parseDataList();
            // A null or empty list, or a ServerException, skips the delete, leaving the stored
            // rows and allCountries unchanged.
            if (temp != null && temp.size() > 0) {
                new Delete().from(CountryCodeInfo.class).execute();
                if (temp != null) {
                    for (CountryCodeInfo codeInfo : temp) {
                        if (codeInfo != null) {
                            activity.prepareCountry(codeInfo);
                            codeInfo.save();
                        }
                    }
                    activity.allCountries = temp;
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
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        // The list is sorted by CountryCodeInfo's natural ordering and shown only when no
        // filterTask is set, so a filtered result is not overwritten.
        if (activity.filterTask == null && activity.allCountries != null) {
            Collections.sort(activity.allCountries);
            activity.displayedCountries.clear();
            for (CountryCodeInfo codeInfo : activity.allCountries) {
                activity.displayedCountries.add(codeInfo);
            }
            activity.updateList();
        }
    }
} // end class
