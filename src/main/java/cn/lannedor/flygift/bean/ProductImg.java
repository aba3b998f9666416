/*
 * Parcelable holding one image URL; the parcel holds only that string, so a null url comes back as
 * null.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章中商品的一张图片。AritcleProductInfo 用 writeList/readArrayList 传递它。
 */
public class ProductImg implements Parcelable {
    public String url;

    /**
     * Found by its name when a parcel is read back, and builds each element from the parcel.
     */
    public static final Creator<ProductImg> CREATOR = new Creator<ProductImg>() {
        @Override
        public ProductImg createFromParcel(Parcel in) {
            return new ProductImg(in);
        }

        @Override
        public ProductImg[] newArray(int size) {
            return new ProductImg[size];
        }
    };

    public ProductImg() {
    }

    public ProductImg(Parcel in) {
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }
}
