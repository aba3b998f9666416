/*
 * Checks every completed response body for a server error status; when ApiResponse.checkStatus
 * throws a ServerException with the session-expired code, the stored user and session ids are set
 * to empty strings, and any such error is printed. The parent class runs this check before handing
 * the body to any wrapped callback.
 */
package cn.lannedor.flygift.app;

import android.content.Context;

import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.PrefsHelper;

public class DefualtErrorHandler extends RequestListener {
    private static final int SESSION_EXPIRED = 1000;
    private Context mCxt = null;

    public DefualtErrorHandler(Context cxt, OnRequestCallBack callBack) {
        super(callBack);
        mCxt = cxt;
    }

    public DefualtErrorHandler(Context cxt) {
        super(null);
        mCxt = cxt;
    }

    @Override
    public void handError(String jsonString) {
        try {
            ApiResponse.checkStatus(jsonString);
        } catch (ServerException e) {
            switch (e.getErrorCode()) {
                case SESSION_EXPIRED:
                    // 会话过期，清除登录信息
                    PrefsHelper.getInstance(mCxt).putString("user_id", "");
                    PrefsHelper.getInstance(mCxt).putString("session_id", "");
                    break;
            }
            e.printStackTrace();
        }
    }
}
