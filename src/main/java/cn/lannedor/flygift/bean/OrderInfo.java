/*
 * Carries an order's share, price, item and receiver details between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same eighteen strings in the same
 * order, because a parcel is read by position. Any field added, removed or reordered must change
 * in both places, or every later value shifts into the wrong field. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {

	public String orderId;
	public String shareurl;
	public String shareimg;
	public String sharetitle;
	public String sharecontent;
	/**
	 * Defaults to empty rather than null for new objects; a parcel round trip keeps whatever was
	 * written, null included.
	 */
	public String remark = "";
	public String order_price;
	public String item_title;
	public String item_img;
	public String ismystery;
	public String is_sendme;
	public String receiver_name;
	public String receiver_mobile;
	public String receiver_province;
	public String receiver_city;
	public String receiver_area;
	public String receiver_address;
	public String audio = "";

	public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
		@Override
		public OrderInfo createFromParcel(Parcel in) {
			return new OrderInfo(in);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};

	public OrderInfo() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	public OrderInfo(Parcel parcel) {
		orderId = parcel.readString();
		shareurl = parcel.readString();
		shareimg = parcel.readString();
		sharetitle = parcel.readString();
		sharecontent = parcel.readString();
		remark = parcel.readString();
		order_price = parcel.readString();
		item_title = parcel.readString();
		item_img = parcel.readString();
		ismystery = parcel.readString();
		is_sendme = parcel.readString();
		receiver_name = parcel.readString();
		receiver_mobile = parcel.readString();
		receiver_province = parcel.readString();
		receiver_city = parcel.readString();
		receiver_area = parcel.readString();
		receiver_address = parcel.readString();
		audio = parcel.readString();
	}

	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(shareurl);
		dest.writeString(shareimg);
		dest.writeString(sharetitle);
		dest.writeString(sharecontent);
		dest.writeString(remark);
		dest.writeString(order_price);
		dest.writeString(item_title);
		dest.writeString(item_img);
		dest.writeString(ismystery);
		dest.writeString(is_sendme);
		dest.writeString(receiver_name);
		dest.writeString(receiver_mobile);
		dest.writeString(receiver_province);
		dest.writeString(receiver_city);
		dest.writeString(receiver_area);
		dest.writeString(receiver_address);
		dest.writeString(audio);
	}
}
