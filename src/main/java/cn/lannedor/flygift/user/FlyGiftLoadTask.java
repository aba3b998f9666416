/*
 * Parses a gift-info response string off the main thread and refreshes the recommend activity. The
 * background step stores the result in activity.giftInfo and posts any server error as a toast.
 * The post step refreshes only when giftInfo is set and always dismisses the loading dialog.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

class FlyGiftLoadTask extends AsyncTask<String, Void, FlyGiftInfo> {
	final RecommandGiftActivity activity;

	FlyGiftLoadTask(RecommandGiftActivity context) {
		super();
		this.activity = context;
	}

	/**
	 * Expects the raw response as the first parameter.
	 */
	protected FlyGiftInfo loadFlyGiftInfo(String... params) {
		ApiResponse response = new ApiResponse<FlyGiftInfo>(new FlyGiftTypeToken(this).getType(),
				params[0]);
		try {
			// On a ServerException the field keeps its previous value, and that value is returned.
			activity.giftInfo = (FlyGiftInfo) response.parseData();
		} catch (ServerException e) {
			e.printStackTrace();
			final String message = e.getMessage();
			// 后台线程不能弹 Toast，交给主线程
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			        DialogUtils.showToast(activity.getActivity(), message);
			    }
			});
		}
		return activity.giftInfo;
	}

	protected void onLoaded(FlyGiftInfo result) {
		super.onPostExecute(result);
		if (activity.giftInfo != null) {
			activity.refreshView();
		}
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	protected FlyGiftInfo doInBackground(String... params) {
		return loadFlyGiftInfo(params);
	}

	@Override
	protected void onPostExecute(FlyGiftInfo result) {
		onLoaded(result);
	}

}
