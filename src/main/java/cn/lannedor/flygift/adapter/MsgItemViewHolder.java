/*
 * Holds one message row's time and content text views for MsgItemAdapter.
 */
package cn.lannedor.flygift.adapter;

import android.widget.TextView;

class MsgItemViewHolder {
    public TextView tv_time;
    public TextView tv_content;

    MsgItemViewHolder(final MsgItemAdapter adapter){
    }
}
