/*
 * Handles taps in the greeting card share list by position. Position 0 shares the card to QQ,
 * position 1 shares it to WeChat, and other positions do nothing.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 贺卡分享item点击事件处理类
 * 
 * 
 */
class CreetingCardShareItemListener implements AdapterView.OnItemClickListener {
    final CreetingCardActivity activity;

    CreetingCardShareItemListener(CreetingCardActivity activity) {
        this.activity = activity;
    }

    /**
     * The parameter named id holds the clicked position, not the row id; the row id arrives as l.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
        IWXAPI iwxapi;
        switch (id) {
            case 0:
                ShareHelper.shareToQQ(BaseActivity.mTencent, activity.getActivity(), activity.cardInfo.sharetitle, activity.cardInfo.sharecontent, activity.cardInfo.shareurl, activity.cardInfo.shareimg, activity.qqListener);
                break;
            case 1:
                iwxapi = WXAPIFactory.createWXAPI(activity.getActivity(), "YOUR_WEIXIN_APP_ID", true);
                // Without a share image, the webpage is sent right away with no thumbnail.
                // Otherwise the image is loaded first, and CreetingCardShareImageListener sends
                // the share once the bitmap is ready.
                if (TextUtils.isEmpty(activity.cardInfo.shareimg)) {
                    ShareHelper.shareWebpageToSession(iwxapi, activity.cardInfo.sharetitle, activity.cardInfo.sharecontent, activity.cardInfo.shareurl, null);
                } else {
                    ImageLoader.getInstance().loadImage(activity.cardInfo.shareimg, activity.getDisplayImageOptions(), new CreetingCardShareImageListener(this, iwxapi));
                }
                break;
        } // end switch
    }
} // end class
