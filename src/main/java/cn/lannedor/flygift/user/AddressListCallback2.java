/*
 * Handles the address-list request for AddressManagerActivity. onStart shows the loading dialog
 * and hides the empty view. onComplete parses the reply into the activity's addresses field and
 * then either refreshes the list or shows the empty state, while onError shows the error state.
 * The loading dialog is dismissed after every outcome, server errors included.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AddressInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

import java.lang.reflect.Type;
import java.util.List;

class AddressListCallback2 implements OnRequestCallBack {

    final AddressManagerActivity activity;

    AddressListCallback2(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String s) {
        // Gson needs a TypeToken subclass so the generic List<AddressInfo> type survives erasure
        // at runtime.
        Type type = new AddressListTypeToken(this).getType();
        ApiResponse<AddressInfo> apiResponse = new ApiResponse<>(type, s);
        try {
            activity.addresses = apiResponse.parseDataList();
            // A null list and an empty list both lead to the empty view, not a refresh.
            if (activity.addresses != null && activity.addresses.size() > 0) {
                activity.refreshList();
            } else {
                activity.emptyView.showEmpty();
            }
        } catch (ServerException e) {
            e.printStackTrace();
            // A login-required error shows the empty view instead of a toast.
            if (e.isLoginRequired()) {
                activity.emptyView.showEmpty();
            } else {
                DialogUtils.showToast(activity.getActivity(), e.getMessage());
            }
        }
        // This sits after the try/catch, so the dialog closes whether parsing succeeded or threw.
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        activity.emptyView.showError();
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
        activity.emptyView.dimiss();
    }

}
