/*
 * Applies an unlike optimistically, the mirror of LikeRequestCallback: the like mark is removed
 * when the request starts. It is restored if the server status check throws or the request fails.
 * Each instance holds the uuid of its own request.
 */
package cn.lannedor.flygift.user.channel;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class UnlikeRequestCallback implements OnRequestCallBack {
    final GiftFragment owner;
    final String uuid;

    UnlikeRequestCallback(GiftFragment owner, String uuid) {
        this.owner = owner;
        this.uuid = uuid;
    }

    @Override
    public void onStart() {
        if (owner.productView != null) {
            owner.productView.cancelLike(uuid);
        }
    }

    @Override
    public void onComplete(String response) {
        try {
            ApiResponse.checkStatus(response);
        } catch (ServerException e) {
            e.printStackTrace();
            if (owner.productView != null) {
                owner.productView.addLike(uuid);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (owner.productView != null) {
            owner.productView.addLike(uuid);
        }
    }
}
