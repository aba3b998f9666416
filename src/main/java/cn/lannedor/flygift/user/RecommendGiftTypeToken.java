/*
 * Subclasses Gson's TypeToken so getType() returns the full generic type
 * MultipleDataInfo<RecommandProduct>, which a plain class literal cannot express because of
 * erasure.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.RecommandProduct;

import com.google.gson.reflect.TypeToken;

class RecommendGiftTypeToken extends
		TypeToken<MultipleDataInfo<RecommandProduct>> {
	final RecommendGiftTask task;
	RecommendGiftTypeToken(RecommendGiftTask recommendGiftTask) {
		task=recommendGiftTask;
	}
}
