/*
 * Holds one liked-product row's card, delete button, image, title and price views; LikeAdapter
 * fills it at inflation and keeps it in the row's tag.
 */
package cn.lannedor.flygift.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;

class LikeViewHolder {
    public CardView cardview = null;
    public ImageButton ibtn_delete = null;
    public SelectableRoundedImageView iv_img = null;
    public TextView tv_title = null;
    public TextView tv_price = null;

    LikeViewHolder(){
    }
}
