/*
 * Parcelable channel record of sixteen string fields, including counts, flags, a time and share
 * texts, all kept as text for callers to parse. It also implements MultipleDataImpl. The
 * no-argument constructor leaves every field null so the fields can be filled in directly, and the
 * Parcel constructor restores a copy written by writeToParcel.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelInfo implements Parcelable, MultipleDataImpl {
    public String id;
    public String name;
    public String slogan;
    public String info;
    public String isdel;//是否被删除
    public String status;
    public String add_time;
    public String comment_count;
    public String article_count;
    public String logo;
    public String img;
    public String follows;
    public String isfollow;//是否关注
    public String share_content;
    public String share_title;
    public String share_url;

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances and
     * arrays from a Parcel, so it must keep that name.
     */
    public static final Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {

        @Override
        public ChannelInfo createFromParcel(Parcel source) {
            return new ChannelInfo(source);
        }

        @Override
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; inserting a field in only one of the two
     * methods would shift every value after it, e.g. name would receive the slogan.
     */
    public ChannelInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        slogan = in.readString();
        info = in.readString();
        isdel = in.readString();
        status = in.readString();
        add_time = in.readString();
        comment_count = in.readString();
        article_count = in.readString();
        logo = in.readString();
        img = in.readString();
        follows = in.readString();
        isfollow = in.readString();
        share_content = in.readString();
        share_title = in.readString();
        share_url = in.readString();
    }

    public ChannelInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, since only strings are written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(slogan);
        parcel.writeString(info);
        parcel.writeString(isdel);
        parcel.writeString(status);
        parcel.writeString(add_time);
        parcel.writeString(comment_count);
        parcel.writeString(article_count);
        parcel.writeString(logo);
        parcel.writeString(img);
        parcel.writeString(follows);
        parcel.writeString(isfollow);
        parcel.writeString(share_content);
        parcel.writeString(share_title);
        parcel.writeString(share_url);
    }
}
