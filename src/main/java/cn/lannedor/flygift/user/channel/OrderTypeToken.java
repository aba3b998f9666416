/*
 * Gson type token carrying the generic type MultipleDataInfo<OrderDetail>, so order list replies
 * parse into typed order details.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.OrderDetail;

import com.google.gson.reflect.TypeToken;

class OrderTypeToken extends TypeToken<MultipleDataInfo<OrderDetail>> {
	final OrderLoader loader;

	OrderTypeToken(OrderLoader loader) {
		this.loader = loader;
	}
}
