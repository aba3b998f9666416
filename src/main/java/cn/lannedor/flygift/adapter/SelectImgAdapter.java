/*
 * Shows picked image paths as square cells and, while fewer than the limit are picked, one extra
 * trailing cell with an add icon. getCount, getItem and getView all measure against imageCount, so
 * positions below it are images and the position equal to it is the add cell. Paths without a
 * scheme are treated as local files.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannedor.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cn.lannedor.flygift.user.R;

/**
 * 发消息时已选图片的网格：每张图一格，不满 max 张时最后一格是“添加图片”。
 */
public class SelectImgAdapter extends BaseAdapter {

    private WeakReference<Context> mRefer = null;
    private ArrayList<String> mData = null;
    private int mMax = 9;

    public SelectImgAdapter(Context context, ArrayList<String> data, int max) {
        mRefer = new WeakReference<Context>(context);
        this.mData = data;
        this.mMax = max;
    }

    /**
     * Unlike the other adapters' options, disk caching is not switched on here. Memory caching,
     * EXIF orientation, integer subsampling, RGB_565 and the stub drawable for loading, empty and
     * failed loads are switched on.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_stub);
        builder.showImageOnLoading(R.drawable.ic_stub);
        return builder.build();
    }

    private int imageCount() {
        // Number of picked paths, with 0 for a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCount() {
        int count = imageCount();
        // Adds one cell while under the limit: with max 9, 3 paths give 4 cells and the fourth is
        // the add cell, while 9 paths give 9 cells and no add cell. More paths than max are all
        // shown, still with no add cell.
        return count < mMax ? count + 1 : count;
    }

    @Override
    public String getItem(int position) {
        // The add cell has no path, so it maps to null, and callers can test for null to recognise
        // a tap on it.
        return position < imageCount() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareImageView iv = null;
        // No view holder is kept, so the image view is looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_select_img_item, null);
        }
        iv = (SquareImageView) convertView.findViewById(R.id.siv_select_img_item);
        if (position < imageCount()) {
            String path = mData.get(position);
            if (path != null && !path.startsWith("file://") && !path.startsWith("http")) {
                path = "file://" + path;
            }
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(path, iv, getDisplayImageOptions());
        } else {
            // A recycled image cell may still have a load running, and cancelling it stops that
            // image from landing on top of the add icon set just below.
            ImageLoader.getInstance().cancelDisplayTask(iv);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(R.drawable.ic_add_img);
        }
        return convertView;
    }
}
