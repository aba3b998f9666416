/*
 * Holds one tag row's icon, name and background views, kept in the row's tag.
 */
package cn.lannedor.flygift.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FlygiftTagViewHolder {
    public ImageView iv_icon = null;
    public TextView tv_name = null;
    public ImageView civ_bg = null;
}
