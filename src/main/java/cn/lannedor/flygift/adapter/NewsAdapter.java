/*
 * Feeds a list of news entries into a list view, one row per entry showing a cover image, a title
 * and a like count. getView inflates the row layout only when no recycled view is offered, and
 * keeps its child views in a ViewHolder stored as the row's tag. On every call it binds the
 * current entry's fields and starts an asynchronous cover load through the shared ImageLoader. The
 * cover ImageView's tag first holds the image address, then 0 once loading starts, and finally the
 * loaded bitmap's height.
 */
package cn.lannedor.flygift.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    private ArrayList<NewsInfo> mData = null;
    private ImageSize mImageSize = null;
    private int height = 0;
    private BaseActivity mCxt = null;

    public NewsAdapter(BaseActivity cxt, ArrayList<NewsInfo> data) {
        this.mData = data;
        this.mCxt = cxt;
        if (cxt != null) {
            // 180dp converted to pixels (at density 2.0 this gives 360 px), paired with the screen
            // width to form the image target size; both stay at their defaults when no context is
            // given.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, cxt.getResources().getDisplayMetrics());
            mImageSize = new ImageSize(cxt.getResources().getDisplayMetrics().widthPixels, height);
        }
    }

    public class ViewHolder {
        public ImageView iv;
        public ImageView iv_like;
        public TextView tv_title;
        public TextView tv_category;
        public TextView tv_num;
    }

    /**
     * Builds fresh options on each call: memory and disk caching, EXIF orientation honoured,
     * RGB_565 decoding (2 bytes per pixel instead of 4 for ARGB_8888), integer subsampling, and
     * the stub drawable for empty, loading and failed images.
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
        // Reports zero rows when either the context or the data is missing, so getView, which uses
        // both, is not reached in that case.
        return mCxt != null && mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(mCxt).inflate(R.layout.layout_news_item, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.iv_news_item_img);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_news_item_num);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_news_item_title);
            holder.iv_like = (ImageView) view.findViewById(R.id.iv_news_item_like);
            holder.tv_category = (TextView) view.findViewById(R.id.tv_news_item_category);
            holder.tv_category.setVisibility(View.GONE);
            // Shifts the cover drawing up by 30dp and scrolls the view by the same amount; at
            // density 2.0, dy is -60, the matrix is translated by -60 and the view is scrolled to
            // y = 60.
            Matrix matrix = holder.iv.getImageMatrix();
            float dy = DensityUtil.dip2px(mCxt, 30) * -1;
            matrix.postTranslate(0, dy);
            holder.iv.setImageMatrix(matrix);
            holder.iv.scrollTo(0, (int) -dy);
            view.setTag(holder);
            // The like icon is the same for every row, so it is loaded only when a row is first
            // inflated, not on rebinding.
            ImageLoader.getInstance().displayImage("drawable://2130837717", holder.iv_like, getDisplayImageOptions());
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Binding is skipped when a recycled view carries no holder in its tag.
        if (holder != null) {
            holder.iv.setTag(mData.get(position).img);
            holder.tv_title.setText(mData.get(position).title);
            holder.tv_num.setText(mData.get(position).likes);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each bind starts a new load for the current entry; the callbacks write into the tag
            // of the holder captured here, which belongs to this row view.
            ImageLoader.getInstance().displayImage(mData.get(position).img, holder.iv, getDisplayImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder.iv.setTag(loadedImage.getHeight());
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    holder.iv.setTag(0);
                }
            });
        }

        return view;
    }
}
