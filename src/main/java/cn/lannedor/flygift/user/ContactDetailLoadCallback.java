/*
 * Receives the result of the contact detail request. onComplete parses the body as a
 * ContactDetailInfo, using the type from ContactDetailTypeToken, then stores it on the activity
 * and refreshes the view. A ServerException from parsing shows its message as a toast. A network
 * failure shows the network_error string resource, and onStart does nothing.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ContactDetailInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 联系人详情加载回调类
 *
 */
class ContactDetailLoadCallback implements OnRequestCallBack {

    final ContactDetailActivity activity;

    ContactDetailLoadCallback(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(String s) {
        ApiResponse<ContactDetailInfo> response = new ApiResponse<ContactDetailInfo>(new ContactDetailTypeToken(this).getType(),
                s);
        try {
            activity.detailInfo = response.parseData();
            activity.refreshView();
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
    }

    @Override
    public void onError(VolleyError e) {
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }

} // end class
