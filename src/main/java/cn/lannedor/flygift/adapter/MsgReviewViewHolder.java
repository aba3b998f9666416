/*
 * Plain holder for one comment row's child views, filled once by MsgReviewAdapter when the row is
 * inflated and read back from the row tag on reuse.
 */
package cn.lannedor.flygift.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.widget.BadgeView;
import com.lannedor.widget.CircleImageView;

class MsgReviewViewHolder {

    public CircleImageView civ_avatar = null;
    public TextView tv_name = null;
    public TextView tv_time = null;
    public TextView tv_content = null;
    public TextView tv_reply_content = null;
    public LinearLayout ll_contianer = null;
    public BadgeView badgeView = null;

}
