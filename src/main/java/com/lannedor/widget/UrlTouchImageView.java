/*
 * Hosts a zoomable TouchImageView and a centred progress spinner, and fills the image from a URL
 * or local path through the shared Universal Image Loader instance. The image view stays hidden
 * while loading. When loading finishes or fails, the spinner is hidden, and in the failure case
 * and for a non-null bitmap the image view is shown. getImageView exposes the inner view to
 * callers that need its zoom and edge state.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 可缩放的大图：按 URL（或本地路径）载入，载入时显示进度圈。
 */
public class UrlTouchImageView extends FrameLayout {

    protected TouchImageView mImageView;
    protected ProgressBar mProgressBar;

    public UrlTouchImageView(Context context) {
        super(context);
        init();
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mImageView = new TouchImageView(getContext());
        // Matrix scale type, as TouchImageView also sets for itself, so its own matrix decides
        // where the image sits.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden until a load result arrives, so only the spinner shows meanwhile.
        mImageView.setVisibility(View.GONE);

        mProgressBar = new ProgressBar(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mProgressBar, lp);
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    public void setUrl(String url) {
        String uri = url;
        // 本地文件路径转成 file:// 给 ImageLoader
        if (uri != null && uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        // Caches the decoded image in memory and on disk and applies EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        // loadImage returns a bitmap instead of binding to a view, so the result is set on the
        // image view in the callback.
        ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgressBar.setVisibility(View.GONE);
                if (loadedImage != null) {
                    mImageView.setImageBitmap(loadedImage);
                    mImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressBar.setVisibility(View.GONE);
                // On failure the image view is shown with whatever it already held.
                mImageView.setVisibility(View.VISIBLE);
            }
        });
    }
}
