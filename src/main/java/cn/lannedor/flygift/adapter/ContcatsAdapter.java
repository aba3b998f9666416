/*
 * Adapts a list of ContcatsInfo contacts for a sticky-header list, where each row shows a display
 * name and a thumbnail avatar. Rows with the same first character of head share one header.
 * getHeaderId and getHeaderView build the headers from head. getSections builds the section index
 * that getPositionForSection and getSectionForPosition later read. getView draws a separator only
 * between rows of the same group. The context is held weakly, so every call that builds views
 * reads it again through mRefer.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.widget.stickylistheaders.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContcatsAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

	private List<ContcatsInfo> mData = null;
	private WeakReference<Context> mRefer = null;

	public ContcatsAdapter(Context cxt, List<ContcatsInfo> data) {
		mData = data;
		mRefer = new WeakReference<Context>(cxt);
	}

	/**
	 * Builds new options on every call: memory and disk caching, EXIF rotation applied, sampled
	 * scaling, and the stub drawable for a missing URI or a failed load.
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
	public long getHeaderId(int position) {
		String head = mData.get(position).head;
		// The header id is the character code of the first character of head, so "A" gives 65, and
		// an empty or null head gives -1. Rows whose heads start with the same character therefore
		// share one header.
		if (TextUtils.isEmpty(head)) {
			return -1;
		} else {
			return head.subSequence(0, 1).charAt(0);
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView tv_header = null;
		if (null == convertView) {
			tv_header = new TextView(mRefer.get());
			tv_header.setTextColor(mRefer.get().getResources().getColor(R.color.black_12171f));
			tv_header.setBackgroundColor(Color.parseColor("#f5f6f7"));
			tv_header.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, mRefer.get()
					.getResources().getDisplayMetrics()), 0, 0, 0);
			// The header TextView is its own tag, so a recycled header is recovered by casting its
			// tag back.
			tv_header.setTag(tv_header);
			convertView = tv_header;
		} else {
			tv_header = (TextView) convertView.getTag();
		}
		tv_header.setText(mData.get(position).head);
		return convertView;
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
	public int getPositionForSection(int sectionIndex) {
		// Both SparseIntArray maps are created only in getSections, so that method must run before
		// these lookups. SparseIntArray.get returns 0 for a key with no entry.
		return positionOfSection.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	private List<String> list;
	private SparseIntArray positionOfSection, sectionOfPosition;

	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		// Section 0 is a fixed "搜" entry that starts at position 0, and position 0 is mapped to it
		// whatever its head is.
		list = new ArrayList<String>();
		list.add("搜");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		// Walks the rows from position 1 and opens a new section each time head differs from the
		// current section's letter. For example, heads A, B, B give sections 搜 and B. Section B
		// starts at position 1, and positions 1 and 2 both map to section 1.
		for (int i = 1; i < count; i++) {
			ContcatsInfo item = (ContcatsInfo) getItem(i);
			String letter = item.head;
			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContcatsViewHolder holder = null;
		if (null == convertView) {
			holder = new ContcatsViewHolder(this);
			convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_contacts_item, null);
			holder.peopleImage = (ImageView) convertView.findViewById(R.id.civ_contacts_item_avatar);
			holder.peopleName = (TextView) convertView.findViewById(R.id.tv_contacts_item_name);
			holder.peopleRela = (TextView) convertView.findViewById(R.id.tv_contacts_item_relation);
			holder.peopleLine = convertView.findViewById(R.id.tv_contacts_item_splite);
			convertView.setTag(holder);
		} else {
			holder = (ContcatsViewHolder) convertView.getTag();
		}
		ContcatsInfo info = (ContcatsInfo) getItem(position);
		// The separator shows only when the next row has the same head. It is hidden before a
		// group change and under the last row, and it is reset on every bind of a recycled row.
		if (position < mData.size() - 1) {
			String head = mData.get(position + 1).head;
			if (TextUtils.equals(head, info.head)) {
				holder.peopleLine.setVisibility(View.VISIBLE);
			} else {
				holder.peopleLine.setVisibility(View.INVISIBLE);
			}
		} else if (position == mData.size() - 1) {
			holder.peopleLine.setVisibility(View.INVISIBLE);
		} else {
			holder.peopleLine.setVisibility(View.VISIBLE);
		}
		holder.peopleName.setText(info.getShowName());
		// The library's shared loader instance is used. A null or empty avatar_thumb shows the
		// stub drawable set in the options.
		ImageLoader loader = ImageLoader.getInstance();
		// 此处加载缩略图
		loader.displayImage(info.avatar_thumb, holder.peopleImage, getDisplayImageOptions());
		return convertView;
	}

}
