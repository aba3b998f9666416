/*
 * Shows area names in a plain single-line list, using the platform's simple_list_item_1 row. The
 * row's TextView itself is kept as the view tag instead of a holder class.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannedor.flygift.bean.AreaInfo;
import cn.lannedor.flygift.user.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	
	private Context mCxt = null;
	private List<AreaInfo> mData = null;
	
	public AreaAdapter(Context context,List<AreaInfo> data){
		this.mCxt = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null?0:mData.size();
	}

	@Override
	public AreaInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView tv = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mCxt).inflate(android.R.layout.simple_list_item_1, null);
			tv = (TextView) convertView.findViewById(android.R.id.text1);
			// The text color is set once at inflation, and recycled rows keep it.
			tv.setTextColor(mCxt.getResources().getColor(R.color.textColor));
			convertView.setTag(tv);
		}else{
			tv = (TextView) convertView.getTag();
		}
		// Only AreaInfo.name is shown; the other fields of the item are not used here.
		AreaInfo item = getItem(pos);
		tv.setText(item.name);
		return convertView;
	}
}
