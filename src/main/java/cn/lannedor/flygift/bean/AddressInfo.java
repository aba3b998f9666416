/*
 * Parcelable shipping address with eight string fields; writeString and readString carry null, so
 * null fields come back as null.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址。isdefault 为 "1" 表示默认地址。writeToParcel 与 Parcel 构造的字段顺序必须一致。
 */
public class AddressInfo implements Parcelable {
    public String id;
    public String consignee;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String address;
    public String isdefault;

    /**
     * Android finds this field by the name CREATOR when unparcelling, so the name and the public
     * static final modifiers must stay.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    public AddressInfo() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order; a new field has to go into both methods
     * at the same position, or every later field shifts.
     */
    public AddressInfo(Parcel in) {
        id = in.readString();
        consignee = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        isdefault = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(consignee);
        parcel.writeString(mobile);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(area);
        parcel.writeString(address);
        parcel.writeString(isdefault);
    }
}
