/*
 * Gson type token that fixes the generic type MultipleDataInfo<RecommandProduct>, so
 * LikeListLoader can parse a page of liked products.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.RecommandProduct;

import com.google.gson.reflect.TypeToken;

class LikeListTypeToken extends TypeToken<MultipleDataInfo<RecommandProduct>> {

	final LikeListLoader activity2;

	LikeListTypeToken(LikeListLoader likeListLoader) {
		activity2 = likeListLoader;
	}

}
