/*
 * Binds a list of tag entries to rows that each show an icon tinted to a color and, when the tag
 * has an option, that option's name. getView reads the entry and the option at the same position
 * from two parallel lists. With an option, it shows the name and tints the icon with the entry's
 * own color; otherwise it hides the name and tints the icon grey. setImageResource loads the icon
 * through Universal Image Loader and tints it in the load callback. It keeps the tinted bitmap in
 * one of two static maps, so later binds of the same icon set it directly.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.bean.QuestenInfo;
import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.bitmap.BitmapTintUtils;
import cn.lannedor.flygift.user.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FlygiftTagAdapter extends BaseAdapter {
    private List<QuestenInfo> mTitltes = null;
    /**
     * Read at the same index as mTitltes; a null list or a null entry shows that tag grey with its
     * name hidden.
     */
    private ArrayList<QuestenOptions> mOptionsMap = null;
    /**
     * Grey for tags without an option; setImageResource compares against its parsed value to
     * choose the URL-only cache.
     */
    private static final String DEFAULT_COLOR = "#b3b3b3";
    private Context mCxt = null;
    private ColorDrawable mBGDrawable = null;
    //缓存已经处理的图片,避免生成多张
    static ArrayMap<String, Bitmap> mDefaultBitmapMap = new ArrayMap<>();
    /**
     * Static, so tinted bitmaps are shared by every instance of this adapter and outlive it.
     * Entries here are keyed by URL and color, so each color of a URL keeps its own tint.
     */
    static ArrayMap<String, Bitmap> mSelectBitmapMap = new ArrayMap<>();

    /**
     * Keeps the caller's lists as given; they are read again on every getView call.
     */
    public FlygiftTagAdapter(Context cxt, List<QuestenInfo> titles, ArrayList<QuestenOptions> options) {
        mCxt = cxt;
        mTitltes = titles;
        mOptionsMap = options;
    }

    @Override
    public int getCount() {
        return mTitltes == null ? 0 : mTitltes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Built anew on each load: memory and disk caching on, RGB_565 for two bytes per pixel, and
     * IN_SAMPLE_INT to decode at a reduced integer sample size.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        return builder.build();
    }

    @Override
    public View getView(int position, View convertV, ViewGroup parent) {
        final FlygiftTagViewHolder holder;
        // Rows are inflated once and their views kept in a holder in the view's tag, so recycled
        // rows skip findViewById.
        if (convertV == null) {
            holder = new FlygiftTagViewHolder();
            convertV = LayoutInflater.from(mCxt).inflate(R.layout.layout_flygift_tag_item, null);
            holder.iv_icon = (ImageView) convertV.findViewById(R.id.iv_flygift_tag_icon);
            holder.tv_name = (TextView) convertV.findViewById(R.id.tv_flygift_tag_name);
            holder.civ_bg = (ImageView) convertV.findViewById(R.id.civ_flygift_tag_icon_bg);
            convertV.setTag(holder);
        } else {
            holder = (FlygiftTagViewHolder) convertV.getTag();
        }
        // A null entry leaves the row as it was last bound, since nothing is reset before this
        // check.
        QuestenInfo qeinfo = mTitltes.get(position);
        if (qeinfo != null) {
            if (mOptionsMap != null) {
                final QuestenOptions options = mOptionsMap.get(position);
                if (options != null) {
                    holder.tv_name.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(options.name);
                    // If the entry's color parses to the same value as #b3b3b3, the icon is cached
                    // with the grey ones under its URL alone.
                    setImageResource(holder, qeinfo.icon, Color.parseColor(qeinfo.color));
                } else {
                    setImageResource(holder, qeinfo.icon, Color.parseColor(DEFAULT_COLOR));
                    // INVISIBLE, unlike GONE, keeps the name's space in the layout.
                    holder.tv_name.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tv_name.setVisibility(View.INVISIBLE);
                setImageResource(holder, qeinfo.icon, Color.parseColor(DEFAULT_COLOR));
            }
        }

        return convertV;
    }

    /**
     * Picks the cache by color: grey icons are keyed by URL alone, and other colors by URL, a bar
     * and the color int. For example, url a.png with #ff0000 gives the key a.png|-65536. A hit
     * sets the cached bitmap at once; a miss loads the URL and tints the bitmap in the callback.
     */
    private void setImageResource(final FlygiftTagViewHolder holder, final String url, final int color) {
        if (color == Color.parseColor(DEFAULT_COLOR)) {
            if (mDefaultBitmapMap.containsKey(url)) {
                // Stops any load still pending for this recycled view, so its late callback cannot
                // overwrite the bitmap set next.
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_icon);
                holder.iv_icon.setImageBitmap(mDefaultBitmapMap.get(url));
            } else {
                // The library first shows the loaded, untinted bitmap; the listener then tints it,
                // caches it and replaces it in the same view.
                ImageLoader.getInstance().displayImage(url, holder.iv_icon, getDisplayImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap b = BitmapTintUtils.tint(loadedImage, color);
                        mDefaultBitmapMap.put(url, b);
                        holder.iv_icon.setImageBitmap(b);
                    }
                });
            }
        } else {
            final String key = url + "|" + color;
            if (mSelectBitmapMap.containsKey(key)) {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_icon);
                holder.iv_icon.setImageBitmap(mSelectBitmapMap.get(key));
            } else {
                ImageLoader.getInstance().displayImage(url, holder.iv_icon, getDisplayImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap b = BitmapTintUtils.tint(loadedImage, color);
                        mSelectBitmapMap.put(key, b);
                        holder.iv_icon.setImageBitmap(b);
                    }
                });
            }
        }
    }
}
