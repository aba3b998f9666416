/*
 * Shows a list of OrderDetail orders as rows with the user's avatar and name, order number,
 * purchase time and a status area chosen by the order's numeric status code. Both row buttons
 * share one click listener that reads the row position from the button tag: the logistics button
 * opens WebViewActivity on a tracking page for the order, and the sign button sends a confirm
 * request through the hosting BaseActivity. On success the order's status becomes "7" in the
 * shared list and the list is refreshed, so the row switches to its signed state.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.WebViewActivity;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.TimeUtils;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; toSign writes the confirmed order back into it.
     */
    ArrayList<OrderDetail> mData = null;
    Context mCxt = null;
    public MyOrderAdapter(Context cxt, ArrayList<OrderDetail> list) {
        mCxt = cxt;
        mData = list;
    }

    private DisplayImageOptions getDisplayImageOptions() {
        // New options per call; images are cached in memory and on disk, with ic_stub for an empty
        // URI or a failed load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_stub);

        return builder.build();
    }

    final void getLogisticsInfo(OrderDetail info) {
        // The courier company code and tracking number are appended to the query string as they
        // are, together with showhtml=1.
        final String _url = "http://store.example/api/kuaidi/get.php?code=" + info.company_code
                + "&number=" + info.delivery_code + "&showhtml=1";

        // The page title and URL travel to WebViewActivity as extras under these two keys.
        Bundle bundle = new Bundle();
        bundle.putString("webViewActivity:title",mCxt.getString(R.string.see_logistics));
        bundle.putString("webViewActivity:url",_url);
        Intent intent = new Intent(mCxt, WebViewActivity.class);
        intent.putExtras(bundle);
        mCxt.startActivity(intent);
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the row position, set on both buttons each time a non-null item is bound,
            // so a recycled button points at the row it currently shows.
            int pos = (Integer) view.getTag();
            switch (view.getId()) {
                case R.id.btn_myorder_item_logistics:
                    getLogisticsInfo(((OrderDetail)getItem(pos)));
                    break;
                case R.id.btn_myorder_item_sign:
                    toSign(pos);
                    break;
            }
        }
    };

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyOrderViewHolder vh = null;
        if (null == convertView) {
            vh = new MyOrderViewHolder(this);
            convertView = LayoutInflater.from(mCxt).inflate(R.layout.layout_myorder_item, null);
            vh.v_top = convertView.findViewById(R.id.view_myorder_item_top);
            vh.civ_image = (CircleImageView) convertView.findViewById(R.id.civ_myorder_item_avatar);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_myorder_item_nickname);
            vh.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_myorder_item_num);
            vh.tv_status = (TextView) convertView.findViewById(R.id.tv_myorder_item_status);
            vh.btn_logistics = (Button) convertView.findViewById(R.id.btn_myorder_item_logistics);
            vh.btn_sign = (Button) convertView.findViewById(R.id.btn_myorder_item_sign);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_myorder_item_time);
            vh.btn_logistics.setOnClickListener(listener);
            vh.btn_sign.setOnClickListener(listener);
            convertView.setTag(vh);
        } else {
            vh = (MyOrderViewHolder) convertView.getTag();
        }
        OrderDetail info = (OrderDetail) getItem(i);
        if (info != null) {
            // status is a numeric string; Integer.valueOf throws on a non-numeric value, and codes
            // other than 4, 5, 6 and 7 match no case and change no visibility.
            switch (Integer.valueOf(info.status)) {
                case 4:
                case 5: //已付款，待发货
                    vh.tv_status.setVisibility(View.VISIBLE);
                    vh.btn_logistics.setVisibility(View.GONE);
                    vh.btn_sign.setVisibility(View.GONE);
                    vh.tv_status.setText(R.string.wait_delivery);
                    break;
                case 6: //待签收
                    vh.tv_status.setVisibility(View.GONE);
                    vh.btn_logistics.setVisibility(View.VISIBLE);
                    vh.btn_sign.setVisibility(View.VISIBLE);
                    break;
                case 7: //已签收
                    vh.tv_status.setVisibility(View.VISIBLE);
                    vh.btn_logistics.setVisibility(View.GONE);
                    vh.btn_sign.setVisibility(View.GONE);
                    vh.tv_status.setText(R.string.has_sign);
                    break;
            }
            // Name falls back from remark to nickname to the no_nickname string; e.g. remark ""
            // with nickname "abc" shows "abc", and both empty shows the fallback text.
            String name = TextUtils.isEmpty(info.user.remark) ? info.user.nickname :
                    info.user.remark;
            if (TextUtils.isEmpty(name)) {
                name = mCxt.getString(R.string.no_nickname);
            }
            vh.tv_name.setText(name);
            // add_time is epoch seconds as a string, scaled by 1000 to milliseconds before
            // formatting; parseLong throws on a non-numeric value.
            vh.tv_time.setText(TimeUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(info.add_time) * 1000));
            vh.tv_orderNum.setText(mCxt.getResources().getString(R.string.order_num)+info.uuid);
            vh.btn_logistics.setTag(i);
            // This runs after the switch and overrides it for the sign button: status "6" keeps it
            // visible, any other status makes it INVISIBLE, replacing the GONE set for 4, 5 and 7
            // so the button keeps its space.
            if (info.status.equals("6")) {
                vh.btn_sign.setVisibility(View.VISIBLE);
            } else {
                vh.btn_sign.setVisibility(View.INVISIBLE);
            }
            vh.btn_sign.setTag(i);
            ImageLoader.getInstance().displayImage(info.user.avatar, vh.civ_image, getDisplayImageOptions());
            // "1" colours the top strip yellow and any other value red; equals is called on the
            // field itself, so is_sendme must be non-null.
            if (info.is_sendme.equals("1")) {
                vh.v_top.setBackgroundResource(R.color.yellow_ffcc42);
            } else {
                vh.v_top.setBackgroundResource(R.color.red_ff4258);
            }
        }
        return convertView;
    }

    /**
     * Confirms receipt of the order at pos with a GET request carrying only its uuid, sent through
     * the activity's request helper; the activity's loading dialog, when present, is shown on
     * start and dismissed on completion or error.
     */
    public void toSign(final int pos) {
        final OrderDetail detail = mData.get(pos);
        // A context that is not a BaseActivity makes this cast throw ClassCastException; a null
        // context passes the cast and the request is skipped.
        final BaseActivity cxt = (BaseActivity) mCxt;
        if (cxt != null) {
            HashMap<String,String> map = new HashMap<>();
            map.put("uuid",detail.uuid);
            String url = "http://store.example/index.php?m=Gift&a=confirmOrder";
            cxt.addGetRequest(url, map, new OnRequestCallBack() {
                @Override
                public void onComplete(String response) {
                    if (cxt.mLoadDialog != null) {
                        cxt.mLoadDialog.dismiss();
                    }
                    try {
                        // checkStatus throws ServerException for a failed response, which skips
                        // the status update and shows the error message as a toast.
                        ApiResponse.checkStatus(response);
                        // Removing and re-inserting at pos puts the same object back in place; the
                        // change that matters is status "7", which getView renders as signed once
                        // notifyDataSetChanged redraws the list.
                        detail.status = "7";
                        mData.remove(pos);
                        mData.add(pos,detail);
                        //reload data
                        notifyDataSetChanged();
                    } catch (ServerException e) {
                        e.printStackTrace();
                        DialogUtils.showToast(mCxt,e.getMessage());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (cxt.mLoadDialog != null) {
                        cxt.mLoadDialog.dismiss();
                    }
                }

                @Override
                public void onStart() {
                    if (cxt.mLoadDialog != null) {
                        cxt.mLoadDialog.show();
                    }
                }
            });
        }
    }
}
