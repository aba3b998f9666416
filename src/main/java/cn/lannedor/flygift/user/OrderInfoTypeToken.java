/*
 * Captures OrderInfo as a run-time Type so OrderCreateCallback can have ApiResponse parse the
 * created order.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.OrderInfo;

import com.google.gson.reflect.TypeToken;

class OrderInfoTypeToken extends TypeToken<OrderInfo> {
    final OrderCreateCallback callback;

    OrderInfoTypeToken(OrderCreateCallback callback) {
        this.callback = callback;
    }
}
