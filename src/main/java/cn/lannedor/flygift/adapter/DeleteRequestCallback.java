/*
 * Handles the reply to a delete-address request. The loading dialog is shown on start and closed
 * on error or on completion. On success the row is removed and the chosen position is shifted to
 * match.
 */
package cn.lannedor.flygift.adapter;

import cn.lannedor.flygift.app.BaseActivity;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class DeleteRequestCallback implements OnRequestCallBack {
	final ChoiceAddressAdapter adapter;
	final BaseActivity activity;
	final int position;

	DeleteRequestCallback(ChoiceAddressAdapter adapter,
			BaseActivity activity, int position) {
		this.adapter = adapter;
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onStart() {
		if(activity.mLoadDialog != null){
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onError(VolleyError error) {
		if(activity.mLoadDialog != null){
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onComplete(String json) {
		if(activity.mLoadDialog != null){
			activity.mLoadDialog.dismiss();
		}
		try {
			ApiResponse.checkStatus(json);
			// remove(int) drops the element at that index, not an equal object.
			adapter.mData.remove(position);
			// The marker stays on the same address: with the choice at 3, deleting 1 moves it to 2
			// and deleting 4 leaves it at 3. Deleting 3 itself resets it to 0.
			if (position == adapter.mChoicePosition) {
				adapter.setChoicePosition(0);
			} else if (position < adapter.mChoicePosition) {
				adapter.setChoicePosition(adapter.mChoicePosition - 1);
			}
			adapter.notifyDataSetChanged();
		} catch (ServerException e) {
			e.printStackTrace();
			// On a failed status check the row stays in the list and the server's message is shown
			// as a toast.
			DialogUtils.showToast(activity, e.getMessage());
		}
	}
}
