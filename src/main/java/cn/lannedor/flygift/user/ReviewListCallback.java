/*
 * Loads reviews for NewsDetailActivity. The response is parsed as MultipleDataInfo of ReviewInfo,
 * and its list, total count and next-page flag are copied to the activity before bindReviews
 * redraws them.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.ReviewInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class ReviewListCallback implements OnRequestCallBack {
    final NewsDetailActivity activity;

    ReviewListCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onComplete(String response) {
        ApiResponse<MultipleDataInfo<ReviewInfo>> apiRespon = new ApiResponse<>(new ReviewListTypeToken(this).getType(), response);
        try {
            MultipleDataInfo<ReviewInfo> moreReview = apiRespon.parseData();
            if (moreReview != null) {
                activity.reviews = moreReview.data;
                // The more-reviews link shows only when nextpage is exactly 1. A null parse result
                // or a ServerException leaves the old reviews in place.
                activity.moreReviewsVisible = (1 == moreReview.nextpage);
                activity.reviewCount = moreReview.count;
                activity.bindReviews();
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
    }
}
