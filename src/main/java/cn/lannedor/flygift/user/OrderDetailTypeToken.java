/*
 * Captures the nested type MultipleDataInfo<OrderDetail> at run time, which a plain class literal
 * cannot express, for OrderDetailListLoader.getDataType.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.OrderDetail;

import com.google.gson.reflect.TypeToken;

class OrderDetailTypeToken extends TypeToken<MultipleDataInfo<OrderDetail>> {
    final OrderDetailListLoader loader;

    OrderDetailTypeToken(OrderDetailListLoader loader) {
        this.loader = loader;
    }
}
