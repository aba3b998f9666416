/*
 * Handles the reply to a set-default-address request for one row. It shows the activity's loading
 * dialog on start and dismisses it on error or on completion. When the reply passes the status
 * check, that row becomes the only default and the list is redrawn.
 */
package cn.lannedor.flygift.adapter;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AddressInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class DefaultRequestCallback implements OnRequestCallBack {
	final ChoiceAddressAdapter adapter;
	final BaseActivity activity;
	final int position;

	DefaultRequestCallback(ChoiceAddressAdapter adapter,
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
		// A network error only closes the dialog, and the flags stay as they were.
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
			// Every row is rewritten so exactly one is the default: with 3 rows and position 1,
			// the flags become "0", "1", "0".
			for(int i = 0;i < adapter.mData.size();i++){
				AddressInfo info = adapter.mData.get(i);
				if(i == position){
					info.isdefault = "1";
				}else {
					info.isdefault = "0";
				}
			}
			adapter.notifyDataSetChanged();
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity, e.getMessage());
		}
	}
}
