/*
 * Off the UI thread, it saves each downloaded AreaInfo and then reloads the level-1 rows into the
 * activity's areas field. Back on the UI thread, it closes the load dialog and calls
 * showProvinces.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.AreaInfo;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * 将网络请求中的区域数据保存进数据库中,并且加载first level的数据显示到界面上
 * 
 */
class AreaSaveTask extends AsyncTask<String, String, Void> {

	final LocationActivity activity;
	final List areas;

	AreaSaveTask(LocationActivity locationActivity, List<AreaInfo> areas) {
		this.activity = locationActivity;
		this.areas = areas;
	}

	@Override
	protected Void doInBackground(String... values) {

		// A null list skips saving but still runs the query, so rows already stored are still
		// loaded.
		if (areas != null) {
			for (AreaInfo areaInfo : (List<AreaInfo>) areas) {
				areaInfo.save();
			}
		}

		activity.areas = new Select().from(AreaInfo.class).where("lev=?", "1")
				.execute();

		return null;
	}

	protected void onSaveComplete(Void result) {
		super.onPostExecute(result);

		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}

		activity.showProvinces();
	}

	@Override
	protected void onPostExecute(Void result) {
		onSaveComplete(result);
	}

}
