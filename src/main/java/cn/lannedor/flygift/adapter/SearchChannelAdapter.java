/*
 * Binds a list of channel results to rows showing a round logo, a name and a slogan, and loads
 * each logo through the shared ImageLoader. The adapter keeps the caller's list by reference
 * rather than a copy, so the owner can change that list and then run the filter or
 * notifyDataSetChanged to show the new rows. The filter ignores its constraint: it hands back the
 * same list and count and only asks attached views to redraw.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.user.R;

/**
 * 频道搜索结果：频道 logo、名称和简介。结果由服务器按关键字筛好，过滤器原样返回全部。
 */
public class SearchChannelAdapter extends BaseAdapter implements Filterable {

    /**
     * Held weakly so the adapter does not keep its page alive; it is read only when a new row view
     * has to be inflated.
     */
    private WeakReference<Context> mRefer = null;
    private ArrayList<ChannelInfo> mData = null;

    public SearchChannelAdapter(Context context, ArrayList<ChannelInfo> data) {
        mRefer = new WeakReference<Context>(context);
        this.mData = data;
    }

    /**
     * Builds a fresh options object on every call, so each bound row gets its own. Decoded logos
     * are cached in memory and on disk, EXIF orientation is applied, decoding uses an integer
     * sample size, and RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. The stub
     * drawable shows while loading, for an empty URL and on failure.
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
        // A null list counts as empty, so no row is ever requested from it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a channel when the list changes.
        return position;
    }

    /**
     * When Android passes back a recycled row, its ViewHolder comes from the tag, so findViewById
     * runs only once for each inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_search_channel_item, null);
            vh.civ_logo = (CircleImageView) convertView.findViewById(R.id.civ_search_channel_item_logo);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_search_channel_item_name);
            vh.tv_intro = (TextView) convertView.findViewById(R.id.tv_search_channel_item_intro);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ChannelInfo ci = mData.get(position);
        // A null entry is skipped and nothing is bound for it.
        if (ci != null) {
            // The view itself is the load target, so a later load for the same recycled view
            // supersedes an earlier pending one instead of racing with it.
            ImageLoader.getInstance().displayImage(ci.logo, vh.civ_logo, getDisplayImageOptions());
            vh.tv_name.setText(ci.name);
            vh.tv_intro.setText(ci.slogan);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = mData;
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are not read, because mData already is the list; redrawing is all
                // that is left to do.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the three child views found once at inflation and kept in the row's tag.
     */
    static class ViewHolder {
        CircleImageView civ_logo;
        TextView tv_name;
        TextView tv_intro;
    }
}
