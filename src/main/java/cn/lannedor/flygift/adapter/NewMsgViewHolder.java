/*
 * Groups one new-message row's badge, avatar, time, name, content and image views, the footer
 * container and a divider view, with the NewMsgAdapter instance given at construction.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.widget.BadgeView;
import com.lannedor.widget.CircleImageView;

class NewMsgViewHolder {
    final NewMsgAdapter adapter;
    public BadgeView mBadgeView;
    public CircleImageView civ_avatar;
    public TextView tv_time;
    public TextView tv_name;
    public TextView tv_content;
    public ImageView iv_footer;
    public ImageView iv_content_type;
    public LinearLayout ll_floot;
    // 用一个view作为分割线 用margin来控制缩进
    public View v_driver;

    /**
     * Only the adapter comes from the argument; every view field, v_driver included, is null until
     * a caller assigns it.
     */
    NewMsgViewHolder(NewMsgAdapter _adapter) {
        adapter = _adapter;
        mBadgeView = null;
        civ_avatar = null;
        tv_time = null;
        tv_name = null;
        tv_content = null;
        iv_footer = null;
        iv_content_type = null;
        ll_floot = null;
    }
}
