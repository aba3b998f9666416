/*
 * Fetches the shipping address for OrderConfirmActivity: the response is parsed into an
 * AddressInfo, stored in activity.address, and then the address view is redrawn.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AddressInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class AddressCallback implements OnRequestCallBack {
    final OrderConfirmActivity activity;

    AddressCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(VolleyError error) {
        // Redraws even on failure, so the view shows whatever address the activity already holds.
        activity.refreshAddressView();
    }

    @Override
    public void onComplete(String response) {
        ApiResponse<AddressInfo> apiResp = new ApiResponse<>(new AddressTypeToken(this).getType(), response);
        try {
            // On ServerException activity.address keeps its old value, and the redraw below runs
            // either way.
            activity.address = apiResp.parseData();
        } catch (ServerException e) {
            e.printStackTrace();
        }
        activity.refreshAddressView();
    }
}
