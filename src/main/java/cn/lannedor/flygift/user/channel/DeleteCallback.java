/*
 * Handles the server reply to deleting one comment, identified by its list position in a
 * ChannelForumFragment. While the request runs the host activity's loading dialog is shown. A good
 * reply lowers the detail page's comment count by one, removes that entry from forumList and
 * refreshes the adapter. A server error or a network error shows a toast.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.user.R;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class DeleteCallback implements OnRequestCallBack {

    final ChannelForumFragment owner;
    /**
     * Index into owner.forumList captured when the request was made; the removal uses it as it
     * stands.
     */
    final int position;

    DeleteCallback(ChannelForumFragment owner,int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onComplete(String response) {
        try {
            // Throws ServerException for a bad status, so the count change and list removal below
            // run only on success.
            ApiResponse.checkStatus(response);
            owner.detailActivity.setCommentCount(owner.detailActivity.getCommentCount() - 1);
            owner.forumList.remove(position);
            owner.updateAdapter();

        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(owner.getBaseActivity(), e.getMessage());
        }
        // Sits outside the try, so the dialog is closed after both a success and a server error.
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(owner.getBaseActivity(), R.string.network_error);
    }

    @Override
    public void onStart() {
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.show();
        }
    }
}
