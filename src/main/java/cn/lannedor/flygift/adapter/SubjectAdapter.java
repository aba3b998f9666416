/*
 * Binds each subject to a row holding its picture and name, and loads the picture with
 * ImageLoader. Recycled rows are reused through a ViewHolder kept in the row's tag. The owner's
 * list is kept by reference, so changes made to it show after notifyDataSetChanged.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.user.R;

/**
 * 专题列表：每行一张专题图和专题名。
 */
public class SubjectAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not pin its page; it is used only to inflate new rows.
     */
    private WeakReference<Context> mRefer = null;
    private ArrayList<SubjectInfo> mData = null;

    public SubjectAdapter(Context context, ArrayList<SubjectInfo> data) {
        mRefer = new WeakReference<Context>(context);
        this.mData = data;
    }

    /**
     * Builds new options on each call: memory and disk cache, EXIF rotation, integer subsampling,
     * 2-byte RGB_565 pixels, and the stub image for loading, an empty URL and failure.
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
        // A null list reports 0 rows, so getItem and getView are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SubjectInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflates only when no recycled row is offered, and then stores the found views in the
        // tag for later binds.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_subject_item, null);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_subject_item_img);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_subject_item_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SubjectInfo info = mData.get(position);
        // A null entry is left unbound.
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.img, vh.iv_img, getDisplayImageOptions());
            vh.tv_name.setText(info.name);
        }
        return convertView;
    }

    /**
     * Caches the picture and name views of one inflated row.
     */
    static class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
    }
}
