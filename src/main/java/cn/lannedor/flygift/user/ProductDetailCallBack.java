/*
 * Loads product detail for ProductDetailActivity. The loading dialog shows on start, then the
 * response is parsed into activity.product and shown with showDetail. A server error shows its
 * message instead. The dialog is dismissed both on completion and on a network error, and the
 * network error also shows a toast.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ProductDetailInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class ProductDetailCallBack implements OnRequestCallBack {
	final ProductDetailActivity activity;

	ProductDetailCallBack(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		ApiResponse response = new ApiResponse<ProductDetailInfo>(new ProductDetailTypeToken(this).getType(),
				result);
		try {
			activity.product = (ProductDetailInfo) response.parseData();
			// showDetail runs only after product is assigned, so it reads the new data.
			activity.showDetail();
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity.getActivity(), e.getMessage());
		}
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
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
