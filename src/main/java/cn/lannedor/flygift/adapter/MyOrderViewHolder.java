/*
 * Holds one order row's child views together with the adapter that created it; MyOrderAdapter
 * fills the view fields once at inflation and reads them back from the row tag.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannedor.widget.CircleImageView;

class MyOrderViewHolder {

    final MyOrderAdapter adapter;

    public View v_top;
    public CircleImageView civ_image;
    public TextView tv_name;
    public TextView tv_orderNum;
    public TextView tv_status;
    public Button btn_logistics;
    public Button btn_sign;
    //购买时间
    public TextView tv_time;

    MyOrderViewHolder(MyOrderAdapter _adapter) {
        adapter = _adapter;
    }

}
