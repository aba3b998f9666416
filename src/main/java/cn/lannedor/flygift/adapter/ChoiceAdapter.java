/*
 * Shows a list of strings, one per row, in the platform's single-line list item.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseAdapter {

	
	private Context mCxt = null;
	private ArrayList<String> mData = null;
	public ChoiceAdapter(Context cxt,ArrayList<String> data){
		this.mCxt = cxt;
		this.mData = data;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row.
		return mData == null?0:mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		if(convertView == null){
			// Colors are set only when a view is inflated, and a recycled view keeps them. The
			// TextView is stored as the tag so later calls skip the lookup.
			convertView = LayoutInflater.from(mCxt).inflate(android.R.layout.simple_list_item_1, null);
			tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setTextColor(mCxt.getResources().getColor(R.color.textColor));
			tv.setBackgroundColor(mCxt.getResources().getColor(android.R.color.white));
			convertView.setTag(tv);
		}else{
			tv  =  (TextView) convertView.getTag();
		}
		tv.setText(mData.get(position));
		return convertView;
	}

}
