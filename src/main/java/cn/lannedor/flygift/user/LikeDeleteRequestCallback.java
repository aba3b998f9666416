/*
 * Request callback for removing one liked item. It shows the load dialog when the request starts.
 * On a successful response it drops the row at position from the loaded data, refreshes the list
 * and broadcasts the removed id.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class LikeDeleteRequestCallback implements OnRequestCallBack {

	final int position;
	final LikeActivity activity;
	final String id;

	LikeDeleteRequestCallback(LikeActivity likeActivity,int position,String id) {
		this.activity = likeActivity;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		try {
			ApiResponse.checkStatus(result);

			// The size check skips the removal when the data has shrunk to position or fewer rows
			// since the request was sent, so remove cannot go out of bounds.
			if (activity.dataLoader != null
					&& activity.dataLoader.getData() != null
					&& activity.dataLoader.getData().size() > position) {

				activity.dataLoader.getData().remove(position);
				activity.refreshAdapter();
				
				//update favorites
				Intent intent = new Intent("cn.lannedor.flygift.favorit.delete");
				intent.putExtra("data", id);
				activity.sendBroadcast(intent);
			}
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity.getActivity(), e.getMessage());
		}

		// Reached after both success and a server error, so the dialog closes either way; onError
		// closes it without any message.
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

}
