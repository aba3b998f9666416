/*
 * Subclasses Gson's TypeToken so getType() yields MultipleDataInfo<RecommandProduct>, which
 * RecommendLoadTask hands to ApiResponse for parsing.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.RecommandProduct;

import com.google.gson.reflect.TypeToken;

class RecommendTypeToken extends TypeToken<MultipleDataInfo<RecommandProduct>> {

    final RecommendLoadTask task;

    RecommendTypeToken(RecommendLoadTask task) {
        this.task = task;
    }
}
