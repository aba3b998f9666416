/*
 * Gson type token that supplies the ProductDetailInfo type for parsing the detail response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ProductDetailInfo;

import com.google.gson.reflect.TypeToken;

class ProductDetailTypeToken extends TypeToken<ProductDetailInfo> {
	final ProductDetailCallBack callBack;
	ProductDetailTypeToken(ProductDetailCallBack ctx) {
		this.callBack = ctx;
	}

}
