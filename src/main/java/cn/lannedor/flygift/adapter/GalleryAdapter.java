/*
 * Shows local image paths as a grid of square thumbnails, optionally led by a take-picture cell,
 * and marks which paths are selected. With isTakePic set, the cell count grows by one and each
 * grid position i maps to path index i - 1; getView, getItem and updateSelect all apply this
 * shift. Thumbnails load through Universal Image Loader at a third of the screen width. The
 * selection lives in a map shared with the caller, toggled by updateSelect and capped at MAX_SIZE.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;
import com.lannedor.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryAdapter extends BaseAdapter {
    private ArrayList<String> mData = null;
    private WeakReference<Context> mRefer = null;
    /**
     * Square decode target one third of the screen wide; for example, 1080 px gives 360 by 360.
     */
    private ImageSize imageSize = null;
    private boolean isTakePic = false;
    private static final String FILE_HOST = "file://";
    /**
     * Selected paths, each mapped to itself; this is the caller's map, so selections made here are
     * visible to it.
     */
    private HashMap<String, String> mSelectImgs = null;
    public static final int MAX_SIZE = 9;

    public GalleryAdapter(Context cxt, ArrayList<String> data, boolean isTakePic, HashMap<String, String> selectImgs) {
        this.mSelectImgs = selectImgs;
        mRefer = new WeakReference<>(cxt);
        mData = data;
        int screenWidth = (int) (mRefer.get().getResources().getDisplayMetrics().widthPixels / 3f);
        imageSize = new ImageSize(screenWidth, screenWidth);
        this.isTakePic = isTakePic;
    }

    @Override
    public int getCount() {
        int size = mData == null ? 0 : mData.size();
        // For example, 5 paths with the take-picture cell shown give 6 cells.
        return isTakePic ? size + 1 : size;
    }

    @Override
    public Object getItem(int i) {
        int p = isTakePic ? i - 1 : i;
        return mData.get(p);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertV, ViewGroup viewGroup) {
        final GalleryViewHolder holder;
        if (convertV == null) {
            holder = new GalleryViewHolder(this);
            convertV = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_gallery_item2, null);
            holder.iv = (SquareImageView) convertV.findViewById(R.id.siv_gallery_item);
            holder.ll_takepic = (RelativeLayout) convertV.findViewById(R.id.ll_take_pic);
            holder.rl_gallery_item_icon = (RelativeLayout) convertV.findViewById(R.id.rl_gallery_item_icon);
            holder.rl_imgs = (FrameLayout) convertV.findViewById(R.id.fl_gallery_item);
            convertV.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertV.getTag();
        }
        // Visibility is reset on each bind because a recycled view may have been the take-picture
        // cell.
        holder.rl_imgs.setVisibility(View.VISIBLE);
        holder.ll_takepic.setVisibility(View.GONE);
        if (isTakePic && i == 0) {
            holder.rl_imgs.setVisibility(View.GONE);
            holder.ll_takepic.setVisibility(View.VISIBLE);
        }
        // Position 0 in take-picture mode is only the camera cell; nothing else is bound for it.
        if (isTakePic && (i <= 0)) return convertV;
        final int p = isTakePic ? i - 1 : i;
        holder.iv.setBackgroundResource(R.color.black_12171f);
        holder.iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mData.get(p) != null) {
            String imgPath = FILE_HOST + mData.get(p);
            // The tag records which file this view now wants; each callback compares it with
            // imageUri and drops results for a path the recycled view has moved past.
            holder.iv.setTag(imgPath);
            // loadImage does not bind to the view, so the listener sets the bitmap and scale type
            // itself at each stage. It shows the stub while loading, the image cropped to fill on
            // success, and the empty icon on failure.
            ImageLoader.getInstance().loadImage(imgPath, imageSize, getImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (holder.iv.getTag().equals(imageUri)) {
                        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.iv.setImageBitmap(loadedImage);
                        Logger.info("loadedImage size : " + loadedImage.getWidth() + "/" + loadedImage.getHeight());
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (holder.iv.getTag().equals(imageUri)) {
                        holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.iv.setImageResource(R.drawable.ic_empty);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (holder.iv.getTag().equals(imageUri)) {
                        holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.iv.setImageResource(R.drawable.ic_stub);
                    }
                }
            });
            // The selection badge is set on every bind, since a recycled cell may carry the
            // previous path's state.
            if (mSelectImgs.containsKey(mData.get(p))) {
                holder.rl_gallery_item_icon.setVisibility(View.VISIBLE);
            } else {
                holder.rl_gallery_item_icon.setVisibility(View.GONE);
            }
        }

        return convertV;
    }

    /**
     * EXACTLY scales the decoded image down to the imageSize target.
     */
    private DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    public boolean isTakePic() {
        return isTakePic;
    }

    /**
     * Turning the cell on or off shifts every image position by one, so the whole grid is rebound.
     */
    public void setShowTakePic(boolean isTakePic) {
        this.isTakePic = isTakePic;
        notifyDataSetChanged();
    }

    /**
     * Takes a grid position, shifted like getView. A selected path is removed; an unselected one
     * is added only while fewer than MAX_SIZE are chosen, and otherwise a toast is shown. For
     * example, with 9 chosen, tapping a new image only shows the toast, while tapping a chosen one
     * leaves 8.
     */
    public void updateSelect(int i) {
        if (mData == null) return;
        if (mSelectImgs == null) return;
        int p = isTakePic ? i - 1 : i;
        String imgPath = mData.get(p);
        if (mSelectImgs.containsKey(imgPath)) {
            mSelectImgs.remove(imgPath);
        } else {
            if (mSelectImgs.size() >= MAX_SIZE) {
                DialogUtils.showToast(mRefer.get(), mRefer.get().getString(R.string.max_choice_imgs));
            } else {
                mSelectImgs.put(imgPath, imgPath);
            }
        }
        notifyDataSetChanged();
    }
}
