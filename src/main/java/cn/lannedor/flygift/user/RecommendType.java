/*
 * Gson TypeToken capturing SingleDataInfo<RecommandProduct>, used by RecommendCallBack to parse
 * its response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.bean.SingleDataInfo;

import com.google.gson.reflect.TypeToken;

class RecommendType extends TypeToken<SingleDataInfo<RecommandProduct>>
{
    final RecommendCallBack callBack;

    RecommendType(RecommendCallBack callBack) {
        this.callBack = callBack;
    }
}
