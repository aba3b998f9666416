/*
 * An ImageView that loads its picture from a URL through the shared Universal Image Loader
 * instance, then switches its scale type once loading ends. Both setUrl and onMeasure call
 * loadImage. loadImage does nothing until a URL is set and onMeasure has stored a width above 1,
 * so a URL set before layout is fetched on the first measure pass. The isLoad flag stops repeated
 * measure passes from starting the same request again. The view uses FIT_XY while loading, after a
 * failure and after a cancel, and mFinishScaleType after success.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lannedor.kit.Logger;
import com.lannedor.resource.DrawableIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载完成后自动设置Scale类型
 * 
 */
public class URLImageView extends ImageView {

    public URLImageView(Context context) {
        super(context);
    }

    public URLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public URLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageLoader mLoader = null;

    public String mUrl = null;
    /**
     * Sizes from the latest onMeasure, computed by measureWidth. width stays 0 until the first
     * measure, which keeps loadImage from starting.
     */
    protected int width = 0;
    protected int height = 0;

    /**
     * 是否正在载入图片 ,这个参数最好加在ImageLoader里，现在加在这里，只能防止不停的载入同一个图片。
     */
    protected boolean isLoad = false;

    /**
     * getImageLoaderOptions reads this on every loadImage call, so a change only affects loads
     * started afterwards.
     */
    protected ImageScaleType mImageScaleType = ImageScaleType.IN_SAMPLE_INT;

    /**
     * 可以在图片载入完成后改变Scale类型
     */
    protected ScaleType mFinishScaleType = ScaleType.FIT_CENTER;

    /**
     * Written only by onLoadingComplete, which copies mUrl as it stands when the callback runs.
     */
    protected String mLoadURL = null;

    /**
     * @return 实际图片高度
     */
    public int getImageHeight() {
        return height;
    }

    /**
     * @return 载入Image的配置属性
     */
    protected DisplayImageOptions getImageLoaderOptions() {
        // Builds new options on each call. A stub drawable shows while loading, an empty drawable
        // shows for an empty URI, images are cached in memory and on disk, and EXIF orientation is
        // applied. RGB_565 uses 2 bytes per pixel instead of 4.
        Builder builder = new DisplayImageOptions.Builder();
        DisplayImageOptions options = builder.imageScaleType(mImageScaleType)
                .showImageOnLoading(DrawableIds.ic_stub)
                .showImageForEmptyUri(DrawableIds.ic_empty).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * @return 实际图片宽度
     */
    public int getImageWidth() {
        return width;
    }

    /**
     * @return 图片URL
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 载入图片
     */
    protected void loadImage() {
        // For example, before the first measure width is 0, so the call returns and the measure
        // pass loads the image later.
        if (mUrl == null || width <= 1) {
            return;
        }
        // onMeasure can run many times, and this guard stops each pass from requesting the same
        // image again.
        if (isLoad)
            return;
        // Every callback adjusts isLoad and the scale type.
        ImageLoader.getInstance().displayImage(mUrl, this,
                getImageLoaderOptions(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        isLoad = false;
                        android.widget.ImageView.ScaleType defaultType = android.widget.ImageView.ScaleType.FIT_XY;
                        setScaleType(defaultType);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                            Bitmap bitmap) {
                        // This runs before the scale type changes, so the view is already marked
                        // idle when the finish type is applied.
                        mLoadURL = mUrl;
                        isLoad = false;
                        android.widget.ImageView.ScaleType defaultType = mFinishScaleType;
                        setScaleType(defaultType);
                        if (bitmap != null) {
                            Logger.info("URLImageView Size : " + bitmap.getWidth() + " / "
                                    + bitmap.getHeight());
                        }
                        // Sets the bitmap again only when it is non-null and not recycled.
                        if(bitmap != null && !bitmap.isRecycled()){
                        	setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                            FailReason arg2) {
                        isLoad = false;
                        android.widget.ImageView.ScaleType defaultType = android.widget.ImageView.ScaleType.FIT_XY;
                        setScaleType(defaultType);
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        // isLoad turns true only here, so two loadImage calls before this callback
                        // can both start a request.
                        isLoad = true;
                        android.widget.ImageView.ScaleType defaultType = android.widget.ImageView.ScaleType.FIT_XY;
                        setScaleType(defaultType);
                    }

                });
    }

    protected int measureWidth(int measureSpec) {
        // UNSPECIFIED falls back to 100. For example, AT_MOST with 300 gives 300, and UNSPECIFIED
        // with 0 gives 100.
        int result = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST
                || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureWidth(widthMeasureSpec);
        // Height uses the same helper, so both axes follow the same rule.
        height = measureWidth(heightMeasureSpec);
        setMeasuredDimension(width, height);
        loadImage();
    }

    /**
     * WARNING:请在URLImage Set实例时，Call 这行代码之前设置
     * 
     * @param type
     */
    public URLImageView setImageScaleType(ImageScaleType type) {
        // Returns this so calls can be chained. The new value only affects the next loadImage
        // call.
        mImageScaleType = type;
        return this;
    }

    /**
     * WARNING:请在URLImage Set实例时，Call 这行代码之前设置
     * 
     * @param type
     */
    public URLImageView setImageViewScaleType(ScaleType type) {
        mFinishScaleType = type;
        return this;
    }

    /**
     * 设置Url，紧接着就进行Load。
     * 
     * @param URL
     */
    public void setUrl(String URL) {
        mUrl = URL;
        // Clearing the flag lets a new URL start loading even while an earlier request has not yet
        // reported back.
        isLoad = false;
        loadImage();
    }

}
