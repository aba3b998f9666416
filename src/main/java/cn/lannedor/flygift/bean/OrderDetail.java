/*
 * Stores a gift order in order_detail, one row per message id (mid), with its product in
 * OrderProduct rows linked by uuid and its label list flattened into the labels column. Callers
 * fill config_names and item, then call saveConfigName and saveProduct before save. getConfigName
 * and getProduct rebuild those fields from the stored data.
 */
package cn.lannedor.flygift.bean;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;

@Table(name = "order_detail")
public class OrderDetail extends Model implements MultipleDataImpl {
	/**
	 * Nested holder for user details; it has no column, so it is not stored with the order row,
	 * and owner is only a back reference.
	 */
	public static class User {
		final OrderDetail owner;

		public User(OrderDetail orderdetail) {
			owner = orderdetail;
		}

		public String avatar;
		public String nickname;
		public String remark;
	}

	@Column(name = "company_code")
	public String company_code;
	@Column(name = "delivery_code")
	public String delivery_code;
	@Column(name = "config")
	public String config;
	@Column(name = "add_time")
	public String add_time;
	@Column(name = "type")
	public String type;
	@Column(name = "_id")
	public String id;
	@Column(name = "status")
	public String status;
	@Column(name = "money")
	public String money;
	@Column(name = "remark")
	public String remark;
	@Column(name = "sharetitle")
	public String sharetitle;
	@Column(name = "sharecontent")
	public String sharecontent;
	@Column(name = "shareimg")
	public String shareimg;
	@Column(name = "shareurl")
	public String shareurl;
	public String item_attr;
	public String receiver_name;
	public String receiver_mobile;
	public String receiver_province;
	public String receiver_city;
	public String receiver_area;
	public String receiver_address;
	public String is_sendme;
	public OrderProduct item;
	public User user;
	/**
	 * Unique with REPLACE: saving another order for the same message replaces that message's
	 * earlier order row.
	 */
	@Column(name = "mid", onUniqueConflict = ConflictAction.REPLACE, unique = true)
	public String mid;
	@Column(name = "uuid")
	public String uuid;
	public ArrayList<String> config_names;
	public String audio;
	// config_names stored as a comma-separated string
	@Column(name = "labels")
	private String labels;

	/**
	 * Splits labels on commas, so "red,XL" gives [red, XL]; a null or empty labels gives an empty
	 * list, never null. A label that itself contains a comma comes back as two entries.
	 */
	public ArrayList<String> getConfigName() {
		ArrayList<String> names = new ArrayList<String>();
		if (!TextUtils.isEmpty(labels)) {
			String[] params = labels.split(",");
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					names.add(params[i]);
				}
			}
		}
		return names;
	}

	public OrderProduct getProduct() {
		return new Select().from(OrderProduct.class).where("uuid=?", uuid)
				.executeSingle();
	}

	/**
	 * Joins config_names with commas and drops the trailing one: [red, XL] becomes "red,XL", and
	 * an empty list gives "". A null list leaves labels unchanged. It only sets the field, so
	 * save() must follow.
	 */
	public void saveConfigName() {
		if (config_names != null) {
			StringBuilder labels = new StringBuilder();
			for (String item : config_names) {
				labels.append(item).append(",");
			}
			if (labels.length() > 0) {
				labels.deleteCharAt(labels.length() - 1);
			}
			this.labels = labels.toString();
		}
	}

	/**
	 * Copies this order's uuid onto the product so getProduct can find it with uuid=?; a null item
	 * is skipped.
	 */
	public void saveProduct() {
		if (item != null) {
			item.uuid = this.uuid;
			item.save();
		}
	}
}
