/*
 * Drives the address list screen through one request. On start it shows the load dialog and hides
 * the empty view. When the response arrives it fills the list, shows the empty or error state, or
 * toasts a server message, and dismisses the dialog in each handled outcome.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AddressInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

import java.util.List;

class AddressListCallback implements OnRequestCallBack {

	final ChoiceAddressActivity activity;

	AddressListCallback(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if(activity.mLoadDialog != null){
			activity.mLoadDialog.show();
		}
		activity.emptyView.dimiss();
		
	}

	@Override
	public void onError(VolleyError error) {
		if(activity.mLoadDialog != null){
			activity.mLoadDialog.dismiss();
		}
		activity.emptyView.showError();
	}

	@Override
	public void onComplete(String content) {
		ApiResponse<AddressInfo> res = new ApiResponse<AddressInfo>(
				new AddressListType(this).getType(), content);
		try {
			activity.addresses = res.parseDataList();
			// A null or zero-size list counts as empty, so updateList only runs with at least one
			// address.
			if (activity.addresses != null && activity.addresses.size() > 0) {
				activity.updateList();
			} else {
				activity.emptyView.showEmpty();
			}
		} catch (ServerException e) {
			e.printStackTrace();
			// A login-required error shows the empty state rather than a toast.
			if(e.isLoginRequired()){
				activity.emptyView.showEmpty();
			}else{
				DialogUtils.showToast(activity.getActivity(), e.getMessage());
			}
		}

		if(activity.mLoadDialog != null){
			activity.mLoadDialog.dismiss();
		}

	}
}
