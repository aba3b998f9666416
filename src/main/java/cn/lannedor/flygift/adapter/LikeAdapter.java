/*
 * Lists liked products as cards with image, title and price. In edit mode each card also shows a
 * delete button and gets wider vertical margins. Each bind writes the row position into the delete
 * button's tag; one shared click listener reads it back and passes it to OnCallBack.onDelete,
 * leaving mData unchanged. setEdit switches the mode and rebinds every row.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LikeAdapter extends BaseAdapter {
    private WeakReference<Context> mRefer = null;
    private ArrayList<RecommandProduct> mData = null;
    private boolean isEdit = false;
    /**
     * Top and bottom card margin in edit mode, converted once from 5 dp.
     */
    private int padding = 0;
    /**
     * May be null, in which case delete taps do nothing.
     */
    OnCallBack mCallBack = null;

    public LikeAdapter(Context cxt, ArrayList<RecommandProduct> data, OnCallBack callBack) {
        mRefer = new WeakReference<>(cxt);
        mData = data;
        padding = (int) DensityUtil.dp2px(mRefer.get(), 5);
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public boolean getEdit() {
        return isEdit;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        return builder.build();
    }

    /**
     * Shared by every row's delete button; the position comes from the button's tag, which is
     * rewritten on each bind, so a recycled button reports its current row.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                mCallBack.onDelete((Integer) v.getTag());
            }
        }
    };

    @Override
    public View getView(final int i, View convertV, ViewGroup viewGroup) {
        LikeViewHolder holder = null;
        if (convertV == null) {
            holder = new LikeViewHolder();
            convertV = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_like_item, null);
            holder.iv_img = (SelectableRoundedImageView) convertV.findViewById(R.id.iv_like_item_img);
            holder.tv_price = (TextView) convertV.findViewById(R.id.tv_like_item_price);
            holder.tv_title = (TextView) convertV.findViewById(R.id.tv_like_item_title);
            holder.cardview = (CardView) convertV.findViewById(R.id.cardview_like_item);
            holder.ibtn_delete = (ImageButton) convertV.findViewById(R.id.ibtn_like_item_delete);
            holder.ibtn_delete.setOnClickListener(listener);
            convertV.setTag(holder);
        } else {
            holder = (LikeViewHolder) convertV.getTag();
        }
        // Autoboxed to Integer here and cast back in the listener.
        holder.ibtn_delete.setTag(i);
        if (isEdit) {
            holder.ibtn_delete.setVisibility(View.VISIBLE);
            // New LinearLayout params are set on every bind, so a recycled card drops the margins
            // of the other mode.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = padding;
            params.bottomMargin = padding;
            holder.cardview.setLayoutParams(params);
        } else {
            holder.ibtn_delete.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = 0;
            params.bottomMargin = 0;
            holder.cardview.setLayoutParams(params);
        }
        final RecommandProduct product = mData.get(i);
        if (product != null) {
            // displayImage binds the load to this ImageView, so a recycled view's earlier load is
            // replaced.
            ImageLoader.getInstance().displayImage(product.thumb, holder.iv_img, getDisplayImageOptions());
            holder.tv_title.setText(product.title);
            // For example, price 12 shows the unit string, a space, then 12.
            holder.tv_price.setText(mRefer.get().getString(R.string.unit) + " " + product.price);
        }
        return convertV;
    }

    /**
     * Rebinds all rows so the delete buttons and margins follow the new mode.
     */
    public void setEdit(boolean selected) {
        isEdit = selected;
        notifyDataSetChanged();
    }

    /**
     * Receives the position of the row whose delete button was tapped; the adapter itself removes
     * nothing.
     */
    public interface OnCallBack {
        void onDelete(int position);
    }
}
