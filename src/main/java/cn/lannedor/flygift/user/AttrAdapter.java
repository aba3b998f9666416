/*
 * Backs the list of attribute values in ProductAttrDialog and tracks one selected position. Each
 * value is drawn as a centered 32dp-high TextView: red with white text when selected,
 * gray-bordered otherwise. A click listener sets the selection, and getSelectedAttr joins the
 * prefix and the chosen value.
 */
package cn.lannedor.flygift.user;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannedor.kit.DensityUtil;

import java.util.ArrayList;

class AttrAdapter extends BaseAdapter {
	private ArrayList<String> attrList = null;
	/**
	 * -1 means nothing has been selected yet.
	 */
	private int selected = -1;
	private String attrPrefix;
	final ProductAttrDialog dialog;
	public AttrAdapter(ProductAttrDialog context, ArrayList list,String prefix) {
		super();
		this.dialog = context;
		this.attrList = list;
		this.attrPrefix = prefix;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		// notifyDataSetChanged redraws every row, so the old row loses its highlight and the new
		// one gains it.
		this.selected = selected;
		notifyDataSetChanged();
	}
	
	public String getSelectedAttr(){
		// Requires a selection, since get(-1) throws. For example, prefix "size" and value "L"
		// give "size|L".
		return attrPrefix +"|"+ attrList.get(selected);
	}
	
	@Override
	public int getCount() {
		return attrList == null ? 0 : attrList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			textView = new TextView(dialog.getContext());
			textView.setTextSize(15);
			textView.setLayoutParams(new AbsListView.LayoutParams(-1,
					(int) DensityUtil.dpToPx(dialog.getContext(), 32)));
			textView.setGravity(Gravity.CENTER);
			// The view stores itself as its tag, so a recycled convertView is cast straight back
			// to the TextView.
			textView.setTag(textView);
			convertView = textView;
		} else {
			textView = (TextView) convertView.getTag();
		}
		if (position == selected) {
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundResource(R.color.red_ff4258);
		} else {
			Resources resources = dialog.getContext().getResources();
			textView.setTextColor(resources.getColor(R.color.textColor));
			textView.setBackgroundResource(R.drawable.shape_gray_bound);
		}
		textView.setText(attrList.get(position));
		return convertView;
	}
}
