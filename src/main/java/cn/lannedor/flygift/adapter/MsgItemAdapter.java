/*
 * Lists messages, each row showing the message text and its add_time formatted as year-month-day
 * with a 24-hour clock. getView reads entries straight from mData. getItem returns null and
 * getItemId returns 0, so callers get nothing from them.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannedor.flygift.bean.MsgInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.TimeUtils;

import java.util.ArrayList;

public class MsgItemAdapter extends BaseAdapter {

    private Context mCxt = null;
    private ArrayList<MsgInfo> mData = null;

    public MsgItemAdapter(Context cxt, ArrayList<MsgInfo> data) {
        this.mCxt = cxt;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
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
    public View getView(int position, View convertV, ViewGroup parent) {
        final MsgItemViewHolder holder;
        if (convertV == null) {
            holder = new MsgItemViewHolder(this);
            convertV = LayoutInflater.from(mCxt).inflate(R.layout.layout_msg_item, null);
            holder.tv_content = (TextView) convertV.findViewById(R.id.tv_msg_item_content);
            holder.tv_time = (TextView) convertV.findViewById(R.id.tv_msg_item_time);
            convertV.setTag(holder);
        } else {
            holder = (MsgItemViewHolder) convertV.getTag();
        }
        // Rows are read from mData directly, not through getItem.
        final MsgInfo info = mData.get(position);
        //时间是秒作单位的,需要×1000
        long time = TextUtils.isEmpty(info.add_time)?0:Long.parseLong(info.add_time) * 1000;
        holder.tv_time.setText(TimeUtils.formatDate("yyyy-MM-dd HH:mm:ss", time));
        holder.tv_content.setText(info.message);
        return convertV;
    }
}
