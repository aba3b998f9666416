/*
 * Parses a JSON string of recommended products off the main thread into the activity's
 * recommendProducts. Back on the UI thread, it asks the activity to reload if that field holds a
 * list.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.RecommandProduct;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;

class RecommendGiftTask extends AsyncTask<String, Void, Void> {

	final RecommandGiftActivity activity;

	RecommendGiftTask(RecommandGiftActivity recommandActivity) {
		activity = recommandActivity;
	}

	@Override
	protected Void doInBackground(String... jsonData) {
		// The type token supplies the full generic type so the parser can build a MultipleDataInfo
		// of RecommandProduct; only the first argument string is read.
		ApiResponse<MultipleDataInfo<RecommandProduct>> response = new ApiResponse<MultipleDataInfo<RecommandProduct>>(
				new RecommendGiftTypeToken(this).getType(), jsonData[0]);
		MultipleDataInfo<RecommandProduct> dataInfo;
		try {
			dataInfo = response.parseData();
			activity.recommendProducts = dataInfo.data;
		} catch (ServerException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (activity.recommendProducts != null) {
			activity.reloadLater();
		}
	}

}
