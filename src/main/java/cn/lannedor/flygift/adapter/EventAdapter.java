/*
 * Shows a list of EventInfo records as rows grouped by their group field. Each row shows the
 * contact's avatar and name, the event text and its alert date. getView compares a row's group
 * with its neighbours to decide whether the row opens, continues or ends a group, and from that
 * picks the header visibility and one of four background drawables. The contact for each row is
 * looked up in the local database by uid, and the avatar is loaded through the shared image
 * loader.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.EventInfo;
import cn.lannedor.flygift.user.R;

import com.activeandroid.query.Select;
import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.List;

public class EventAdapter extends BaseAdapter {

	private List<EventInfo> mData = null;
	private WeakReference<Context> mRefer = null;

	public EventAdapter(Context cxt, List<EventInfo> data) {
		mRefer = new WeakReference<Context>(cxt);
		mData = data;
	}

	/**
	 * Creates new options on every call: memory and disk caching, EXIF orientation, sampled
	 * scaling, and the stub drawable for an empty URI or a failed load.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);// 设置下载的图片是否缓存在内存中
		builder.cacheOnDisk(true);// 设置下载的图片是否缓存在SD卡中
		builder.considerExifParams(true);// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);// 设置图片以如何的编码方式显示
		builder.showImageForEmptyUri(R.drawable.ic_stub);// 设置图片Uri为空时显示的图片
		builder.showImageOnFail(R.drawable.ic_stub);// 设置图片加载/解码过程中错误时候显示的图片
		return builder.build();// 构建完成
	}

	@Override
	public int getCount() {
		return (null == mData) ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder = null;
		if (null == convertView) {
			holder = new EventViewHolder(this);
			convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_frients_event_item, null);
			holder.ll_header = (LinearLayout) convertView.findViewById(R.id.ll_event_item_head);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_event_item_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_event_item_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_event_item_name);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_event_item_event);
			holder.civ_avater = (CircleImageView) convertView.findViewById(R.id.civ_event_item);
			holder.tv_header = (TextView) convertView.findViewById(R.id.tv_event_item_title);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}
		EventInfo info = mData.get(position);
		String group = info.group;
		if (null != info) {
			// A row continues the previous one when it is not the first row and its group is null
			// or equal to the previous row's group. Such a row hides its header and takes the
			// centre background.
			if (position != 0 && (null == group || group.equals(((EventInfo) getItem(position - 1)).group))) {
				holder.ll_header.setVisibility(View.GONE);
				holder.ll_content.setBackgroundResource(R.drawable.selector_event_item_center);
			} else {
				// A group-opening row with an empty or null group shows no header. Otherwise the
				// header shows the group name.
				if (TextUtils.isEmpty(group)) {
					holder.ll_header.setVisibility(View.GONE);
				} else {
					holder.ll_header.setVisibility(View.VISIBLE);
					holder.tv_header.setText(group);
					// Uses the whole-card background when the next row starts another group or
					// this is the final row, and the top background when the next row shares this
					// group. For example, groups X, X, Y give top for position 0 and the whole
					// card for position 2.
					if (position + 1 < mData.size() && !group.equals(((EventInfo) getItem(position + 1)).group)
							|| position == mData.size() - 1) {
						holder.ll_content.setBackgroundResource(R.drawable.selector_event_item_all);
					} else {
						holder.ll_content.setBackgroundResource(R.drawable.selector_event_item_top);
					}
				}
			}
		}
		// Replaces center with bottom when the row continues the previous group and the next row
		// starts another. The list's last row gets bottom too.
		if (position > 0 && null != group && group.equals(((EventInfo) getItem(position - 1)).group)) {
			if (position + 1 < mData.size() && !group.equals(((EventInfo) getItem(position + 1)).group)
					|| position == mData.size() - 1) {
				holder.ll_content.setBackgroundResource(R.drawable.selector_event_item_bottom);
			}
		}
		// Runs one database query per bind to find the contact by uid. With no match, the name is
		// empty and the avatar shows the stub image.
		ContcatsInfo contact = new Select().from(ContcatsInfo.class).where("uid=?", info.uid).executeSingle();
		String name = "";
		if (null != contact) {
			ImageLoader loader = ImageLoader.getInstance();
			// 此处加载缩略图
			loader.displayImage(contact.avatar_thumb, holder.civ_avater, getDisplayImageOptions());
			name = contact.getShowName();
		} else {
			// A null URI still goes through the loader, so the previous avatar on a recycled row
			// is replaced rather than left showing.
			ImageLoader.getInstance().displayImage(null, holder.civ_avater, getDisplayImageOptions());
		}
		holder.tv_name.setText(name);
		// Shows the event name when it is present and falls back to the title when the name is
		// empty or null.
		String msg = TextUtils.isEmpty(info.name) ? info.title : info.name;
		holder.tv_msg.setText(msg);
		// alert_time is read as seconds and scaled to milliseconds, then formatted as month and
		// day. An empty value gives 0, and a non-numeric value makes parseLong throw.
		long time = TextUtils.isEmpty(info.alert_time) ? 0 : Long.parseLong(info.alert_time);
		String format = TimeUtils.formatDate("MM月dd日", time * 1000);
		holder.tv_time.setText(format);
		return convertView;
	}

}
