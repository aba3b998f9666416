/*
 * Handles the banner-list response for MainPageFragment. It parses the text into AdvestInfo items,
 * replaces the fragment's banners list in place and redraws the carousel. It then sends message 2
 * to the fragment's handler, whether the request succeeds or fails.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.AdvestInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;

import java.util.ArrayList;

class AdListCallback implements OnRequestCallBack {
    final MainPageFragment owner;

    AdListCallback(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // XOR with 3 flips the two low bits of loadingFlags, so a second start undoes the first: 0
        // becomes 3, then 0 again.
        owner.loadingFlags ^= 3;
    }

    @Override
    public void onComplete(String html) {
        ApiResponse<AdvestInfo> apiResponse
                = new ApiResponse<>(new AdListTypeToken(this).getType(), html);
        try {
            ArrayList<AdvestInfo> res = apiResponse.parseDataList();
            if (res != null) {
                owner.banners.clear();
                for (int i = 0; i < res.size(); i++) {
                    owner.banners.add(res.get(i));
                }

                owner.showBanners();
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }

        owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onError(VolleyError volleyError) {
        owner.handler.sendEmptyMessage(2);
    }
}
