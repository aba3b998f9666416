/*
 * Handles the reply to posting a comment on a ChannelForumFragment. The response is parsed through
 * Gson into a ForumInfo using the type captured by ForumInfoType. A non-null result resets paging
 * and reloads the comment list from page 1, then clears the input box. The host activity's loading
 * dialog is shown when the request starts and dismissed on every outcome.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ForumInfo;
import cn.lannedor.flygift.user.R;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

import java.lang.reflect.Type;

class ForumInfoCallback implements OnRequestCallBack {

    final ChannelForumFragment owner;

    ForumInfoCallback(ChannelForumFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(String response) {
        try {
            // A TypeToken subclass keeps the generic ForumInfo type available at run time for
            // parsing.
            Type type = new ForumInfoType(this).getType();
            ApiResponse<ForumInfo> res = new ApiResponse<ForumInfo>(type, response);
            ForumInfo info = res.parseData();
            if (info != null) {
                // Setting loadMode to 1 and pageNumber to 1 before requestComments makes the
                // reload start from the first page. A null parse result leaves the list and input
                // as they are.
                owner.loadMode = 1;
                owner.pageNumber = 1;
                owner.requestComments();
                owner.resetInput();
            }
        } catch (ServerException e) {
            e.printStackTrace();
            // Only error code 1000 leads to the login screen; any other server error is just
            // printed.
            if (e.getErrorCode() == 1000) {
                owner.getBaseActivity().toLogin();
            }
        }
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        DialogUtils.showToastRes(owner.getActivity(), R.string.network_error);
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.show();
        }
    }
}
