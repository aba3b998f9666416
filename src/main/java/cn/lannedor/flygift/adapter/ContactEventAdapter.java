/*
 * Binds a list of EventInfo records to list rows, one row per record, each showing a title, an
 * alert date and a day-count line. getView inflates a row once, keeps its child views in a
 * ContactEventViewHolder stored as the view's tag, and rebinds those cached views whenever the row
 * is reused.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannedor.flygift.bean.EventInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.TimeUtils;

import java.util.List;

public class ContactEventAdapter extends BaseAdapter {
	
	private Context mCxt = null;
	private List<EventInfo> mData = null;

	public ContactEventAdapter(Context cxt,List<EventInfo> data) {
		mCxt = cxt;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return (null == mData) ? 0 : mData.size();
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
		ContactEventViewHolder holder = null;
		if(null == convertView){
			holder = new ContactEventViewHolder(this);
			convertView = LayoutInflater.from(mCxt).inflate(R.layout.layout_contact_even_item, null);
			holder.tv_space = (TextView) convertView.findViewById(R.id.tv_contact_event_item_space);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_contact_event_item_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_contact_event_item_title);
			holder.v_splite = convertView.findViewById(R.id.v_contact_event_item);
			convertView.setTag(holder);
		} else {
			holder = (ContactEventViewHolder) convertView.getTag();
		}
		
		// Only the final row hides its divider. Visibility is set on every bind because a recycled
		// row keeps whatever state it had last.
		if(position == mData.size() - 1){
			holder.v_splite.setVisibility(View.GONE);
		} else {
			holder.v_splite.setVisibility(View.VISIBLE);
		}
		
		EventInfo event = mData.get(position);
		holder.tv_title.setText(event.title);
		// alert_time holds seconds as a decimal string and is scaled to milliseconds below, e.g.
		// "1500000000" becomes 1500000000000. An empty value becomes 0, and a non-numeric value
		// makes parseLong throw.
		long time = TextUtils.isEmpty(event.alert_time) ? 0 : Long.parseLong(event.alert_time);
		holder.tv_time.setText(TimeUtils.formatDate("yyyy年MM月dd日", time * 1000));
		String format = mCxt.getString(R.string.event_space_time);
		int spaceFromToday = TimeUtils.getDaysFromToday(time * 1000);
		holder.tv_space.setText(String.format(format, spaceFromToday));
		return convertView;
	}

}
