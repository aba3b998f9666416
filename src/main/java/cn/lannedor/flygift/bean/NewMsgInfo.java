/*
 * Stores timeline messages in timeline_msgs through ActiveAndroid, with images and the gift order
 * in separate tables linked by mid, which is copied from this message's id. Set id before calling
 * any helper, because every child query and link uses it.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "timeline_msgs")
public class NewMsgInfo extends Model implements MultipleDataImpl,
		Comparable<NewMsgInfo> {
	/**
	 * Unique with REPLACE, so saving a message whose id already exists overwrites the old row
	 * instead of adding a second one.
	 */
	@Column(name = "_id", onUniqueConflict = ConflictAction.REPLACE, unique = true)
	public String id;
	@Column(name = "status")
	public String status;
	@Column(name = "type")
	public String type;
	@Column(name = "uid")
	public String uid;
	@Column(name = "create_at")
	public String create_at;
	@Column(name = "edit_at")
	public String edit_at;
	@Column(name = "weather")
	public String weather;
	@Column(name = "postionstr")
	public String postionstr;
	@Column(name = "position")
	public String postion;
	@Column(name = "content")
	public String content;
	@Column(name = "tid")
	public String tid;
	public List<TimeLineImg> imgs;
	public OrderDetail gift_order;

	public List<TimeLineImg> getImages() {
		return new Select().from(TimeLineImg.class).where("mid=?", this.id)
				.execute();
	}

	public OrderDetail getProduct() {
		OrderDetail item = new Select().from(OrderDetail.class)
				.where("mid=?", this.id).executeSingle();
		if (item != null) {
			item.config_names = item.getConfigName();
			item.item = item.getProduct();
		}
		return item;
	}

	public void saveImages() {
		if (imgs != null) {
			// Clears this message's old image rows first so a re-save never leaves duplicates; an
			// empty list removes them all, while a null imgs skips the whole step.
			new Delete().from(TimeLineImg.class).where("mid=?", this.id)
					.execute();
			for (TimeLineImg item : imgs) {
				item.mid = this.id;
				item.save();
			}
		}
	}

	public void saveOrder() {
		if (gift_order != null) {
			gift_order.mid = this.id;
			// saveConfigName runs before save() so the labels column is filled when the order row
			// is written.
			gift_order.saveConfigName();
			gift_order.saveProduct();
			gift_order.save();
		}
	}

	// Newest messages first, by create_at.
	@Override
	public int compareTo(NewMsgInfo another) {
		// A null create_at on either message throws NullPointerException.
		return another.create_at.compareTo(this.create_at);
	}
}
