/*
 * Gson type token that supplies the OrderInfo type for parsing the order response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.OrderInfo;

import com.google.gson.reflect.TypeToken;

class OrderTypeToken extends TypeToken<OrderInfo> {
	final OrderCallBack callBack;
    OrderTypeToken(OrderCallBack ctx)
    {
    	this.callBack = ctx;
    }
}
