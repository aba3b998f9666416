/*
 * Handles the subject-list response for MainPageFragment. It replaces subjects in place with the
 * parsed items and redraws the four subject images. Message 3 goes to the fragment's handler after
 * success or failure.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.SubjectInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;

import java.util.ArrayList;

class SpecListCallback implements OnRequestCallBack {
    final MainPageFragment owner;

    SpecListCallback(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // XOR with 5 flips bits 0 and 2 of loadingFlags: 0 becomes 5, and a second start returns
        // it to 0.
        owner.loadingFlags ^= 5;
    }

    @Override
    public void onComplete(String html) {
        ApiResponse<MultipleDataInfo<SubjectInfo>> apiResponse
                = new ApiResponse<>(new SpecListTypeToken(this).getType(), html);
        try {
            MultipleDataInfo<SubjectInfo> res = apiResponse.parseData();
            if (res != null) {
                ArrayList<SubjectInfo> list = res.data;
                if (list != null) {
                    // A null data list keeps the old subjects; a non-null one replaces them, even
                    // if it is empty.
                    owner.subjects.clear();
                    for (int i = 0; i < list.size(); i++) {
                        owner.subjects.add(list.get(i));
                    }

                    owner.showSubjects();
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }

        owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onError(VolleyError volleyError) {
        owner.handler.sendEmptyMessage(3);
    }

}
