/*
 * Gson type token for MultipleDataInfo<OrderDetail>, which lets RefundListLoader pass the full
 * generic type of a refund page to the parser.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.OrderDetail;

import com.google.gson.reflect.TypeToken;

class RefundListTypeToken extends TypeToken<MultipleDataInfo<OrderDetail>> {
	final RefundListLoader loader;
	RefundListTypeToken(RefundListLoader refundListLoader) {
		loader=refundListLoader;
	}
}
