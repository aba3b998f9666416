/*
 * Parcelable id and name pair. The Parcel constructor reads id and then name, the same order
 * writeToParcel writes them, and nulls come back as null.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页文章分类，放在 Fragment 的参数里传递。
 */
public class CategoryInfo implements Parcelable {
    public String id;
    public String name;

    /**
     * Android looks this field up by the name CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    public CategoryInfo() {
    }

    public CategoryInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
    }
}
