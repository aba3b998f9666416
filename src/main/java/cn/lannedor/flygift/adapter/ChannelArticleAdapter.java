/*
 * Supplies a RecyclerView with a channel's articles, each row showing image, title and like count.
 * A date header appears above a row whose day differs from the row before it. add_time is read as
 * Unix seconds and multiplied by 1000 for Date and Calendar, and the header omits the year for
 * dates in the current year. Only the final row shows a bottom spacer. Clicks on a row's container
 * carry the position as tag and are forwarded to an optional OnItemClickListener set by the
 * caller.
 */
package cn.lannedor.flygift.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChannelArticleAdapter extends RecyclerView.Adapter<ChannelArticleAdapter.ViewHolder> {
    /**
     * Held as passed in; getItemCount reads it without a null check.
     */
    private ArrayList<NewsInfo> mDataset;
    private int padding = 10;

    public ChannelArticleAdapter(ArrayList<NewsInfo> myDataset) {
        mDataset = myDataset;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_date = null;
        public LinearLayout ll_container = null;
        public ImageView iv_img = null;
        public TextView tv_date = null;
        public TextView tv_title = null;
        public TextView tv_num = null;
        public ImageView iv_like = null;
        public View view_bottom = null;

        public ViewHolder(View v) {
            super(v);
            ll_date = (LinearLayout) v.findViewById(R.id.ll_channel_care_article_item_date);
            ll_container = (LinearLayout) v.findViewById(R.id.ll_channel_care_article_item_container);
            iv_img = (ImageView) v.findViewById(R.id.iv_channel_article_item_img);
            tv_date = (TextView) v.findViewById(R.id.tv_channel_care_article_item_date);
            tv_title = (TextView) v.findViewById(R.id.tv_channel_article_item_title);
            tv_num = (TextView) v.findViewById(R.id.tv_channel_article_item_num);
            iv_like = (ImageView) v.findViewById(R.id.iv_channel_article_item_like);
            view_bottom = v.findViewById(R.id.view_channel_article_bottom);
        }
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

    /**
     * Compares the item with the one before it by formatting both as year-month-day in the default
     * time zone, so times on the same calendar day match regardless of hour. Position 0 always
     * gives false, so the first row shows its header. A non-numeric add_time or a null item is
     * caught and also gives false, which shows the header.
     */
    private boolean isSameDay(int pos) {
        if (pos == 0) {
            return false;
        }
        try {
            // Seconds to milliseconds, e.g. 86400 becomes 86400000.
            Long time1 = Long.valueOf(mDataset.get(pos - 1).add_time) * 1000;
            Long time2 = Long.valueOf(mDataset.get(pos).add_time) * 1000;
            SimpleDateFormat sdfSdf = new SimpleDateFormat("yyyy-MM-dd");
            String date1 = sdfSdf.format(new Date(time1));
            String date2 = sdfSdf.format(new Date(time2));
            if (date1.equals(date2)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the item's year equals the current year on the device clock. Any parse failure
     * gives false, which selects the pattern that includes the year.
     */
    private boolean isSameYear(int pos) {
        try {
            Long time2 = Long.valueOf(mDataset.get(pos).add_time) * 1000;
            java.util.Calendar date2 = java.util.Calendar.getInstance();
            java.util.Calendar date = java.util.Calendar.getInstance();
            date2.setTimeInMillis(time2);
            if (date.get(java.util.Calendar.YEAR) == (date2
                    .get(java.util.Calendar.YEAR))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ChannelArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_channel_article_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        padding = (int) DensityUtil.dip2px(parent.getContext(), padding);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        NewsInfo ni = mDataset.get(position);
        if (ni != null) {
            holder.tv_title.setText(ni.title);
            holder.tv_num.setText(ni.likes);
            ImageLoader.getInstance().displayImage(ni.img, holder.iv_img, getDisplayImageOptions());
            // Hides the header when this article shares its day with the previous one, so a run of
            // same-day articles shows one header above the first.
            if (isSameDay(position)) {
                holder.ll_date.setVisibility(View.GONE);
            } else {
                holder.ll_date.setVisibility(View.VISIBLE);

                Long time1;
                try {
                    // Parsed again here; on failure the header stays visible with empty text.
                    time1 = Long.valueOf(mDataset.get(position).add_time) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    time1 = null;
                }
                SimpleDateFormat sdfSdf = null;

                // Current-year dates use a month-and-day pattern; other dates add the year in
                // front.
                if (isSameYear(position)) {
                    sdfSdf = new SimpleDateFormat("MM月dd日");
                } else {
                    sdfSdf = new SimpleDateFormat("yyyy年MM月dd日");
                }
                String date12 = time1 == null ? "" : sdfSdf.format(new Date(time1));
                holder.tv_date.setText(date12);
            }
        }
        // The spacer is visible only on the last row, e.g. with 5 items only position 4 shows it.
        // It is reset on each bind because holders are recycled.
        if (position == (mDataset.size() - 1)) {
            holder.view_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.view_bottom.setVisibility(View.GONE);
        }
        // The position is stored as tag and the listener reattached on every bind, because a
        // recycled holder may now show another position.
        holder.ll_container.setTag(Integer.valueOf(position));
        holder.ll_container.setOnClickListener(listener);
    }

    // Return the size of your dataset
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Implemented by the caller to receive the bound position and the clicked container view.
     */
    public interface OnItemClickListener {
        void itemClickListener(int pos, View view);
    }

    /**
     * Null until setOnItemClickListener is called; clicks before then are dropped.
     */
    OnItemClickListener mListener = null;

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position as of the last bind, read back from the tag set in onBindViewHolder.
            int pos = (Integer) view.getTag();
            if (mListener != null) {
                mListener.itemClickListener(pos, view);
            }
        }
    };
}
