/*
 * Gson type token that captures MultipleDataInfo<ReviewInfo>, used by ReviewListLoader to describe
 * a page of reviews to the parser.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.ReviewInfo;

import com.google.gson.reflect.TypeToken;

class ReviewListTypeToken2 extends TypeToken<MultipleDataInfo<ReviewInfo>> {
	final ReviewListLoader loader;

	ReviewListTypeToken2(ReviewListLoader reviewListLoader) {
		loader=reviewListLoader;
	}
	
}
