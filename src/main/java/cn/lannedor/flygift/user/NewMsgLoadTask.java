/*
 * Fills CircleActivity's message list from the local cache. Afterwards it refreshes the adapter,
 * resets loadMode to 0 and pageNumber to 1, and calls loadData.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.NewMsgInfo;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

class NewMsgLoadTask extends AsyncTask<Void, Void, Void> {

	final CircleActivity activity;

	NewMsgLoadTask(CircleActivity activity) {
		this.activity = activity;
	}

	protected Void loadInBackground(Void... params) {
		// The cache is read only while no list exists, so a list that is already filled is never
		// replaced.
		if (activity.msgList == null) {
			// Up to 20 cached rows for the activity's tid, newest create_at first.
			List<NewMsgInfo> cachs = new Select().from(NewMsgInfo.class)
					.where("tid=?", activity.tid).limit(20)
					.orderBy("create_at DESC").execute();
			if (cachs != null && cachs.size() > 0) {

				if (activity.msgList == null) {
					activity.msgList = new ArrayList<NewMsgInfo>();
				} else {
					activity.msgList.clear();
				}
				for (NewMsgInfo info : cachs) {
					// Images and product are restored from each row before it joins the list.
					info.imgs = info.getImages();
					info.gift_order = info.getProduct();
					activity.msgList.add(info);
				}
			}
		}
		return null;
	}

	protected void onLoadFinished(Void result) {
		super.onPostExecute(result);
		// If the list is still null because there was no cache and no earlier list, nothing is
		// refreshed or requested.
		if (activity.msgList != null) {
			activity.notifyAdapter();
			activity.loadMode = 0;
			activity.pageNumber = 1;
			activity.loadData();
		}

	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadFinished(result);
	}
}
