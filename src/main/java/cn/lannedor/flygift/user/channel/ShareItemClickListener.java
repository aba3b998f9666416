package cn.lannedor.flygift.user.channel;

import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.ShareDataInfo;
import cn.lannedor.flygift.bitmap.BaseUiListener;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

class ShareItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ShareDataInfo shareInfo;
    final MineFragment owner;

    ShareItemClickListener(MineFragment minefragment, ShareDataInfo sharedatainfo)
    {
        owner = minefragment;
        shareInfo = sharedatainfo;
    }

    /**
     * Positions follow the icon order built in showShareDialog: 0 for QQ and 1 for WeChat. Any
     * other position does nothing.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        switch(i)
        {
        case 0:
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", owner.getActivity());
            // QQ takes the image URL directly.
            ShareHelper.shareToQQ(tencent, owner.getActivity(), shareInfo.sharetitle, shareInfo.shareintro, shareInfo.shareurl, shareInfo.shareimg, new BaseUiListener());
            break;

        case 1:
            // WeChat needs the bitmap, so sharing waits for the image to load. Only the completion
            // callback is overridden, so a failed load shares nothing.
            final IWXAPI wxAPI = WXAPIFactory.createWXAPI(owner.getActivity(), "YOUR_WECHAT_APP_ID", true);
            ImageLoader.getInstance().loadImage(shareInfo.shareimg, new ShareImageLoadingListener(this, wxAPI));
            break;

        default:
            break;
        }
    }
}
