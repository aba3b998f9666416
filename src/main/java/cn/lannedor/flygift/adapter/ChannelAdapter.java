/*
 * Backs a ListView of recommended channels, one row per ChannelInfo with a background image,
 * circular logo, name, slogan, article count and follower count. getView inflates a row only when
 * no recycled view is supplied, keeps its child views in a ViewHolder stored as the row's tag,
 * then fills them from the item at that position. Rows have no click handling here. Padding leaves
 * out the bottom edge on every row except the last.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

    private WeakReference<Context> mRefer = null;
    private ArrayList<ChannelInfo> mData = null;

    public ChannelAdapter(Context context, ArrayList<ChannelInfo> data) {
        mRefer = new WeakReference<Context>(context);
        this.mData = data;
        // Reads the field's initial 10 dp, which is assigned before the constructor body runs, and
        // replaces it with the pixel value for the screen density.
        padding = (int) DensityUtil.dip2px(context, padding);
    }

    private int padding = 10;

    /**
     * Rebuilt on each call with memory and disk caching, RGB_565 decoding, whole-factor
     * subsampling, and the stub drawable for loading, failure and empty URIs.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_stub);
        builder.showImageOnLoading(R.drawable.ic_stub);

        return builder.build();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChannelInfo getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            // Inflated once per new row; recycled rows reuse the views cached in the holder.
            view = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_recommand_channel_item, null);
            vh.iv_bg = (ImageView) view.findViewById(R.id.iv_recommand_channel_item);
            vh.civ_logo = (CircleImageView) view.findViewById(R.id.civ_recommand_channel_item);
            vh.tv_name = (TextView) view.findViewById(R.id.tv_recommand_channel_item_name);
            vh.tv_intro = (TextView) view.findViewById(R.id.tv_recommand_channel_item_intro);
            vh.tv_article_num = (TextView) view.findViewById(R.id.tv_recommand_channel_item_articlenum);
            vh.tv_recommand_num = (TextView) view.findViewById(R.id
                    .tv_recommand_channel_item_recommandnum);
            vh.ll_container = (LinearLayout) view.findViewById(R.id.ll_recommand_channel_item);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        ChannelInfo ci = mData.get(i);
        // A null item skips filling, but the padding below is still applied.
        if (ci != null) {
            ImageLoader.getInstance().displayImage(ci.img, vh.iv_bg, getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(ci.logo, vh.civ_logo, getDisplayImageOptions());
            vh.tv_name.setText(ci.name);
            vh.tv_intro.setText(ci.slogan);
            // Count and unit string are joined with a space, e.g. article_count 12 gives "12"
            // followed by a space and the article unit text; the follower line is built the same
            // way.
            String article = ci.article_count + " " + mRefer.get().getString(R.string.article_unit);
            String recommand = ci.follows + " " + mRefer.get().getString(R.string.channel_care_num);
            vh.tv_article_num.setText(article);
            vh.tv_recommand_num.setText(recommand);
        }
        // Only the last row is padded at the bottom, so consecutive rows are separated by top
        // padding alone.
        if (i == (mData.size() - 1)) {
            vh.ll_container.setPadding(padding, padding, padding, padding);
        } else {
            vh.ll_container.setPadding(padding, padding, padding, 0);
        }

        return view;
    }

    static class ViewHolder {
        public ImageView iv_bg = null;
        public CircleImageView civ_logo = null;
        public TextView tv_name = null;
        public TextView tv_intro = null;
        public TextView tv_article_num = null;
        public TextView tv_recommand_num = null;
        public LinearLayout ll_container = null;
    }
}
