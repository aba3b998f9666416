/*
 * Both an ActiveAndroid row and a Parcelable, with four string fields. The parcel carries only
 * those fields, not the Model's database Id, so an instance rebuilt from a parcel is unsaved.
 * Saving it matches on uuid, and SQLite's REPLACE deletes the old row with that uuid and inserts a
 * new one.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

/**
 * 订单里的商品。既存进数据库(按 uuid 查找，同一 uuid 只保留一行)，也作为 Parcel 传给下单页。
 * writeToParcel 与 Parcel 构造的字段顺序必须一致。
 */
@Table(name = "order_product")
public class OrderProduct extends Model implements Parcelable {
    @Column(name = "uuid", onUniqueConflict = ConflictAction.REPLACE, unique = true)
    public String uuid;
    @Column(name = "title")
    public String title;
    @Column(name = "intro")
    public String intro;
    @Column(name = "thumb")
    public String thumb;

    /**
     * Android looks this field up by name to rebuild instances from a parcel.
     */
    public static final Creator<OrderProduct> CREATOR = new Creator<OrderProduct>() {
        @Override
        public OrderProduct createFromParcel(Parcel in) {
            return new OrderProduct(in);
        }

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };

    public OrderProduct() {
        super();
    }

    /**
     * super() sets up Model state before the fields are read, and the read order matches
     * writeToParcel.
     */
    public OrderProduct(Parcel in) {
        super();
        uuid = in.readString();
        title = in.readString();
        intro = in.readString();
        thumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeString(title);
        parcel.writeString(intro);
        parcel.writeString(thumb);
    }
}
