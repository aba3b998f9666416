/*
 * Adapts a list of CountryCodeInfo entries for a sticky-header list, showing each entry's country
 * as one plain text row under headers taken from head. Header ids, header views and the section
 * index work the same way as for contacts, with getSections filling the two maps that the section
 * lookups read. Rows are built in code rather than inflated. The 15dp side padding is computed
 * once in the constructor from the weakly held context.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.lannedor.flygift.bean.CountryCodeInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.lannedor.widget.stickylistheaders.StickyListHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

	private List<CountryCodeInfo> mData = null;
	private WeakReference<Context> mRefer = null;
	private int mPadding = 0;

	public CountryCodeAdapter(Context cxt, List<CountryCodeInfo> data) {
		mData = data;
		mRefer = new WeakReference<Context>(cxt);
		// Computed once, so each new row reuses the same pixel value for its left and right
		// padding.
		mPadding = (int) DensityUtil.dpToPx(mRefer.get(), 15);
	}

	@Override
	public int getCount() {
		return (null == mData) ? 0 : mData.size();
	}

	@Override
	public long getHeaderId(int position) {
		String head = mData.get(position).head;
		if (TextUtils.isEmpty(head)) {
			return -1;
		} else {
			// Header ids group rows by the character code of head's first character, so "C" gives
			// 67. An empty or null head gives -1.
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
		// Reads the map filled by getSections, which must already have run. A section with no
		// entry returns 0.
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
		list = new ArrayList<String>();
		// Section 0 is a fixed "搜" entry starting at position 0. Later sections open at each row
		// whose head differs from the current section's, so heads A, B, B, C give sections 搜, B
		// and C, starting at positions 0, 1 and 3.
		list.add("搜");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			CountryCodeInfo item = (CountryCodeInfo) getItem(i);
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
		TextView textView = null;
		if(null == convertView){
			textView = new TextView(mRefer.get());
			// Each new row is a 48dp-high TextView that fills the width, with its text
			// left-aligned and vertically centred. The view is its own tag, so a recycled row is
			// cast back.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DensityUtil.dpToPx(mRefer.get(), 48));
			textView.setLayoutParams(params);
			textView.setPadding(mPadding, 0, mPadding, 0);
			textView.setTextColor(mRefer.get().getResources().getColor(R.color.textColor));
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setTextSize(16);
			textView.setTag(textView);
			convertView = textView;
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(((CountryCodeInfo)getItem(position)).country);
		return convertView;
	}

}
