/*
 * Parcelable product record whose prices, stock and deletion flag are all kept as strings, so
 * callers must parse them. It has only a Parcel constructor, and reading mirrors the write order
 * field for field.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AritcleProductInfo implements Parcelable {

    public String uuid;
    public String title;
    public String seo_title;
    public String intro;
    public String seo_desc;
    public String mprice;
    public String price;
    public String isdel;
    public String goods_stock;
    public ArrayList<ProductImg> imgs;

    public static final Creator<AritcleProductInfo> CREATOR = new Creator<AritcleProductInfo>() {
        @Override
        public AritcleProductInfo createFromParcel(Parcel in) {
            return new AritcleProductInfo(in);
        }

        @Override
        public AritcleProductInfo[] newArray(int size) {
            return new AritcleProductInfo[size];
        }
    };

    /**
     * Must read the ten fields in the same order writeToParcel writes them; a mismatch shifts
     * every later value.
     */
    public AritcleProductInfo(Parcel in) {
        uuid = in.readString();
        title = in.readString();
        seo_title = in.readString();
        intro = in.readString();
        seo_desc = in.readString();
        mprice = in.readString();
        price = in.readString();
        isdel = in.readString();
        goods_stock = in.readString();
        // writeList writes each image through writeValue, and readArrayList rebuilds a new
        // ArrayList using ProductImg's class loader; a null list comes back as null and an empty
        // one as empty.
        imgs = in.readArrayList(ProductImg.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeString(title);
        parcel.writeString(seo_title);
        parcel.writeString(intro);
        parcel.writeString(seo_desc);
        parcel.writeString(mprice);
        parcel.writeString(price);
        parcel.writeString(isdel);
        parcel.writeString(goods_stock);
        parcel.writeList(imgs);
    }

}
