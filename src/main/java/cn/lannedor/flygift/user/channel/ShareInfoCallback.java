package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ShareDataInfo;

import com.activeandroid.query.Delete;
import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

/**
 * Handles the getShareInfo response. It shows the share dialog and caches the data. The load
 * dialog is shown on start and dismissed on every outcome.
 */
class ShareInfoCallback
    implements OnRequestCallBack
{

    final MineFragment owner;

    ShareInfoCallback(MineFragment minefragment)
    {
        owner = minefragment;
    }

    public void onComplete(String s)
    {
        // The TypeToken subclass supplies ShareDataInfo as the parse type.
        ApiResponse apiresponse = new ApiResponse(new ShareInfoTypeToken(this).getType(), s);
        try
        {
            ShareDataInfo sharedatainfo = (ShareDataInfo)apiresponse.parseData();
            if(sharedatainfo != null)
            {
                // If a cached dialog is still open this call is ignored and the old data stays on
                // screen.
                owner.showShareDialog(sharedatainfo);
                (new Delete()).from(ShareDataInfo.class).execute();
                // Clearing the table first keeps a single row for executeSingle in loadShareInfo.
                sharedatainfo.save();
            }
        }
        catch(ServerException serverexception)
        {
            serverexception.printStackTrace();
        }
        // Runs after both success and ServerException.
        if(owner.getBaseActivity().mLoadDialog != null)
            owner.getBaseActivity().mLoadDialog.dismiss();
    }

    public void onError(VolleyError volleyerror)
    {
        if(owner.getBaseActivity().mLoadDialog != null)
            owner.getBaseActivity().mLoadDialog.dismiss();
    }

    public void onStart()
    {
        if(owner.getBaseActivity().mLoadDialog != null)
            owner.getBaseActivity().mLoadDialog.show();
    }
}
