package cn.lannedor.flygift.user.channel;

import android.graphics.Bitmap;
import android.view.View;

import cn.lannedor.flygift.bitmap.ShareHelper;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Sends the share to a WeChat session once its image has loaded.
 */
class ShareImageLoadingListener extends SimpleImageLoadingListener
{

    final IWXAPI wxApi;
    final ShareItemClickListener owner;

    ShareImageLoadingListener(ShareItemClickListener shareitemclicklistener, IWXAPI iwxapi)
    {
        owner = shareitemclicklistener;
        wxApi = iwxapi;
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        super.onLoadingComplete(s, view, bitmap);
        // Title, intro and link come from the share data kept by the item listener. The loaded
        // bitmap is passed as is.
        ShareHelper.shareWebpageToSession(wxApi, owner.shareInfo.sharetitle, owner.shareInfo.shareintro, owner.shareInfo.shareurl, bitmap);
    }
}
