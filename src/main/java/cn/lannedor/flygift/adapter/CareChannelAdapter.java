/*
 * Backs a ListView of followed channels, one row per ChannelCareInfo showing the channel logo and
 * name plus one article's image, title and like count. getView inflates a row only when no
 * recycled view is given, caching its child views in a ViewHolder kept as the row's tag, then
 * refills them for position i. Both clickable areas of a row carry the position as their tag and
 * share one listener. That listener looks the item up again and opens either the article's news
 * detail or the channel detail. Rows are padded on every side but the bottom, except the last row.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ChannelCareInfo;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CareChannelAdapter extends BaseAdapter {

    /**
     * Held weakly so a closed activity can be collected; get() is used for inflating and starting
     * activities without a null check.
     */
    public WeakReference<Context> mRefer = null;
    ArrayList<ChannelCareInfo> mData = null;
    /**
     * Starts as 10 dp and is replaced in the constructor by the pixel value for this screen
     * density, e.g. 20 px at density 2.0.
     */
    private int padding = 10;

    public CareChannelAdapter(Context context, ArrayList<ChannelCareInfo> data) {
        mRefer = new WeakReference<Context>(context);
        padding = (int) DensityUtil.dip2px(context, padding);
        this.mData = data;
    }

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
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChannelCareInfo getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            // Inflated with a null root, so the layout_ attributes on the row's root element are
            // not applied.
            view = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_care_channel_itm, null);
            vh.ll_container = (LinearLayout) view.findViewById(R.id
                    .ll_care_channel_item);
            vh.rl_item_1 = (RelativeLayout) view.findViewById(R.id
                    .rl_care_channel_item_1);
            vh.rl_item_head = (RelativeLayout) view.findViewById(R.id.rl_care_channel_item_head);
            vh.civ_logo = (CircleImageView) view.findViewById(R.id.civ_care_channel_item_logo);
            vh.tv_name = (TextView) view.findViewById(R.id.tv_care_channel_item_name);
            vh.iv_item_1 = (ImageView) view.findViewById(R.id.iv_care_channel_item_img1);
            vh.iv_item_like1 = (ImageView) view.findViewById(R.id.iv_care_channel_item_like1);
            vh.tv_item_title1 = (TextView) view.findViewById(R.id.tv_care_channel_item_title1);
            vh.tv_item_num1 = (TextView) view.findViewById(R.id
                    .tv_care_channel_item_num1);

            // Listeners are attached once per inflated row and only the tags change on reuse,
            // which is why the handler reads the position from the tag.
            vh.rl_item_head.setOnClickListener(listener);
            vh.rl_item_1.setOnClickListener(listener);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The item may be null; the branch below handles that and still reaches the padding and
        // tags that follow.
        ChannelCareInfo ii = mData.get(i);
        // Texts and images are set fully only when both the item and its article are non-null.
        // Otherwise the parts that are missing are cleared, so a recycled row shows nothing stale.
        if (ii != null && ii.article != null) {
                ImageLoader.getInstance().displayImage(ii.logo, vh.civ_logo, getDisplayImageOptions());
                ImageLoader.getInstance().displayImage(ii.article.img, vh.iv_item_1,
                        getDisplayImageOptions());
                vh.tv_name.setText(ii.name);
                vh.tv_item_num1.setText(ii.article.likes);
                vh.tv_item_title1.setText(ii.article.title);

        } else {
            ImageLoader.getInstance().displayImage(ii != null ? ii.logo : null, vh.civ_logo,
                    getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(null, vh.iv_item_1, getDisplayImageOptions());
            vh.tv_name.setText(ii != null ? ii.name : "");
            vh.tv_item_num1.setText("");
            vh.tv_item_title1.setText("");
        }
        // Only the last row gets bottom padding: with 3 items, rows 0 and 1 have none below and
        // row 2 has it on all four sides.
        if (i == (mData.size() - 1)) {
            vh.ll_container.setPadding(padding, padding, padding, padding);
        } else {
            vh.ll_container.setPadding(padding, padding, padding, 0);
        }
        // Boxed position read back by the shared listener; set on every bind because recycled rows
        // move to new positions.
        vh.rl_item_1.setTag(Integer.valueOf(i));
        vh.rl_item_head.setTag(Integer.valueOf(i));
        return view;
    }

    /**
     * Holds the child views found once at inflation, so later binds skip findViewById.
     */
    static class ViewHolder {
        public LinearLayout ll_container = null;
        public ImageView iv_item_1 = null;
        public ImageView iv_item_like1 = null;
        public TextView tv_item_title1 = null;
        public TextView tv_item_num1 = null;
        public RelativeLayout rl_item_1 = null;
        public CircleImageView civ_logo = null;
        public RelativeLayout rl_item_head = null;
        public TextView tv_name = null;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores a position equal to or past the current size, which can happen if the list
            // shrank since the row was bound.
            int pos = (Integer) view.getTag();
            if (pos < mData.size()) {
                ChannelCareInfo info = mData.get(pos);

                switch (view.getId()) {
                    case R.id.rl_care_channel_item_1:
                        // This area still receives clicks on rows whose item has no article; those
                        // clicks open nothing.
                        if (info.article == null) {
                            break;
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putString("NewsDetailActivity:id", info.article.id);
                        // Built with the weakly held context and started from it directly.
                        Intent intent = new Intent(mRefer.get(), NewsDetailActivity.class);
                        intent.putExtras(mBundle);
                        mRefer.get().startActivity(intent);
                        break;
                    case R.id.rl_care_channel_item_head:
                        Bundle mBundle1 = new Bundle();
                        // Opens the channel even when the row has no article, using the channel's
                        // own id.
                        mBundle1.putString("channel_datail_activity:id", info.id);
                        Intent intent1 = new Intent(mRefer.get(), ChannelDetailActivity.class);
                        intent1.putExtras(mBundle1);
                        mRefer.get().startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
