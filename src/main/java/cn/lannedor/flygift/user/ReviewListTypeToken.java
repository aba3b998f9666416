/*
 * Captures the nested type MultipleDataInfo<ReviewInfo> at run time so ReviewListCallback can have
 * ApiResponse parse the review page.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.ReviewInfo;

import com.google.gson.reflect.TypeToken;

class ReviewListTypeToken extends TypeToken<MultipleDataInfo<ReviewInfo>> {
    final ReviewListCallback callback;

    ReviewListTypeToken(ReviewListCallback callback) {
        this.callback = callback;
    }
}
