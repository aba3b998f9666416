/*
 * Carries one article content item, seven strings plus a nested product, between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, because a Parcel holds values by position only; any new field has to
 * go at the same position in both methods.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AritcleInfo implements Parcelable {
    public String type;
    public String content;
    public String poster;
    public String width;
    public String height;
    public String title;
    public String isbold;
    public AritcleProductInfo data;

    public static final Creator<AritcleInfo> CREATOR = new Creator<AritcleInfo>() {
        @Override
        public AritcleInfo createFromParcel(Parcel in) {
            return new AritcleInfo(in);
        }

        @Override
        public AritcleInfo[] newArray(int size) {
            return new AritcleInfo[size];
        }
    };

    public AritcleInfo() {
    }

    public AritcleInfo(Parcel in) {
        type = in.readString();
        content = in.readString();
        poster = in.readString();
        width = in.readString();
        height = in.readString();
        title = in.readString();
        isbold = in.readString();
        // A null product written by writeParcelable is read back as null, so data may be null
        // after unparcelling.
        data = in.readParcelable(AritcleProductInfo.class.getClassLoader());
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(content);
        parcel.writeString(poster);
        parcel.writeString(width);
        parcel.writeString(height);
        parcel.writeString(title);
        parcel.writeString(isbold);
        parcel.writeParcelable(data,i);
    }
}
