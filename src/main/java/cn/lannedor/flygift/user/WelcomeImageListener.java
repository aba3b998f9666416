/*
 * Once the welcome image loads, sets it as WelcomeActivity's window background as a
 * BitmapDrawable. Only completion is overridden, so a failed load leaves the background as it was.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class WelcomeImageListener extends SimpleImageLoadingListener
{
    final WelcomeActivity activity;

    WelcomeImageListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

        activity.getWindow().setBackgroundDrawable(new BitmapDrawable(loadedImage));
    }
}
