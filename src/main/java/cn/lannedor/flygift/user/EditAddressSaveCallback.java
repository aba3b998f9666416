/*
 * Callback for saving a receiving address. The address, mobile number and consignee are captured
 * when the callback is created. Province, city and area are read from the activity when the reply
 * arrives. If the reply status passes, all of these are written into the activity's AddressInfo,
 * which is returned as the data extra with RESULT_OK before the screen closes.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;

import cn.lannedor.flygift.bean.AddressInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 收货地址保存回调类
 *
 */
class EditAddressSaveCallback implements OnRequestCallBack {
	final EditAddressActivity activity;
	final String address;
	final String mobile;
	final String consignee;

	EditAddressSaveCallback(EditAddressActivity activity, String address,
			String mobile, String consignee) {
		this.activity = activity;
		this.address = address;
		this.mobile = mobile;
		this.consignee = consignee;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String s) {
		// The dialog is dismissed before the status check, so it closes even when a
		// ServerException toast follows.
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
		try {
			ApiResponse.checkStatus(s);
			// A new AddressInfo is created when the screen had none, so adding and editing an
			// address share this path.
			if (activity.addressInfo == null) {
				activity.addressInfo = new AddressInfo();
			}
			activity.addressInfo.address = address;
			activity.addressInfo.mobile = mobile;
			activity.addressInfo.area = activity.area;
			activity.addressInfo.city = activity.city;
			activity.addressInfo.consignee = consignee;
			activity.addressInfo.province = activity.province;
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra(
					"data", activity.addressInfo));
			activity.finish();
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity, e.getMessage());
		}
	}

	@Override
	public void onError(VolleyError e) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

} // end class
