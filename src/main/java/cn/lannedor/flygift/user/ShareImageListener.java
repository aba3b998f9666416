/*
 * Image-load listener for ShareDialog that shares once the image arrives. The loaded bitmap goes
 * to ShareHelper.shareWebpageToTimeline through dialog.wxApi, together with shareInfo's title, msg
 * and url. A failed or started load only reaches the superclass, so nothing is shared on failure.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.view.View;

import cn.lannedor.flygift.bitmap.ShareHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShareImageListener extends SimpleImageLoadingListener
{
    final ShareDialog dialog;

    ShareImageListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // dialog.shareInfo must be non-null when the load completes, since its fields are read
        // directly.
        ShareHelper.shareWebpageToTimeline(dialog.wxApi, dialog.shareInfo.title, dialog.shareInfo.msg, dialog.shareInfo.url, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }
}
