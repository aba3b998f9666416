/*
 * Handles the area-list request for LocationActivity. It shows the load dialog on start, parses
 * the response into a list of AreaInfo and passes that list to saveAreas.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AreaInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

class LocationLoadCallback implements OnRequestCallBack {

	final LocationActivity activity;

	LocationLoadCallback(LocationActivity locationActivity) {
		activity = locationActivity;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		ApiResponse<List<AreaInfo>> response = new ApiResponse<List<AreaInfo>>(
				new AreaListTypeToken(this).getType(), result);
		try {
			ArrayList areas = response.parseDataList();

			// The dialog is not closed on this path; in this callback only the failure branch and
			// onError close it.
			activity.saveAreas(areas);

		} catch (ServerException e) {
			// A parse or server failure is only logged and closes the dialog, with no message to
			// the user.
			e.printStackTrace();
			if (activity.mLoadDialog != null) {
				activity.mLoadDialog.dismiss();
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
		DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);

	}

}
