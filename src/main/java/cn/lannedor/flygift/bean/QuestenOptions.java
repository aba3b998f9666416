/*
 * A Parcelable node with string fields and a child list of the same type, so a whole option tree
 * travels in one parcel. writeToParcel writes the twelve strings and then the children. The Parcel
 * constructor reads them back in the same order and uses CREATOR on each child.
 */
package cn.lannedor.flygift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestenOptions implements Parcelable {

	public String id;
	public String name;
	public String pid;
	public String tid;
	public String ordid;
	public String status;
	public String img;
	public String banner;
	public String color;
	public String pay_intro;
	public String intro;
	public String price;
	public ArrayList<QuestenOptions> options;

	public static final Parcelable.Creator<QuestenOptions> CREATOR = new Parcelable.Creator<QuestenOptions>() {

		@Override
		public QuestenOptions createFromParcel(Parcel source) {
			return new QuestenOptions(source);
		}

		@Override
		public QuestenOptions[] newArray(int size) {
			return new QuestenOptions[size];
		}
	};

	public QuestenOptions() {
		super();
	}

	public QuestenOptions(Parcel source) {
		id = source.readString();
		name = source.readString();
		pid = source.readString();
		tid = source.readString();
		ordid = source.readString();
		status = source.readString();
		img = source.readString();
		banner = source.readString();
		color = source.readString();
		pay_intro = source.readString();
		intro = source.readString();
		price = source.readString();
		// options is always null at this point in a constructor, so a fresh list is made for
		// readTypedList to fill; a list written as null comes back empty, not null.
		if (options == null) {
			options = new ArrayList<QuestenOptions>();
		}
		// Each child is rebuilt by this same constructor, so nested options are read depth-first
		// in the order they were written.
		source.readTypedList(options, QuestenOptions.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(pid);
		dest.writeString(tid);
		dest.writeString(ordid);
		dest.writeString(status);
		dest.writeString(img);
		dest.writeString(banner);
		dest.writeString(color);
		dest.writeString(pay_intro);
		dest.writeString(intro);
		dest.writeString(price);
		// always written (null as -1), since the Parcel ctor always reads a list
		dest.writeTypedList(options);
	}
}
