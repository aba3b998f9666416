package cn.lannedor.flygift.user.channel;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.net.OnRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MsgStatusCallback
    implements OnRequestCallBack
{

    final MineFragment owner;

    MsgStatusCallback(MineFragment minefragment)
    {
        owner = minefragment;
    }

    /**
     * A ServerException or JSONException leaves both the badge and the stored flag unchanged.
     */
    public void onComplete(String s)
    {
        try {
            ApiResponse.checkStatus(s);
            try {
                int i = (new JSONObject(s)).getInt("data");
                // A positive count stores "true" and shows the badge. Zero or less stores "false"
                // and hides it.
                if(i > 0) {
                    PrefsHelper.getInstance(owner.getBaseActivity()).putString("cn.lannedor.flygift.user.msg_review", "true");
                    owner.messageBadge.show();
                    return;
                } else {
                    PrefsHelper.getInstance(owner.getBaseActivity()).putString("cn.lannedor.flygift.user.msg_review", "false");
                    owner.messageBadge.hide();
                }
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }
        catch(ServerException serverexception) {
            serverexception.printStackTrace();
        }
    }

    /**
     * Network errors are ignored, and the badge keeps its last state.
     */
    public void onError(VolleyError volleyerror)
    {
    }

    public void onStart()
    {
    }
}
