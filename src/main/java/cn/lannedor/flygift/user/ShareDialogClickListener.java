/*
 * Dispatches taps on ShareDialog's four share items by view id, each followed by a MiStatInterface
 * "Button_Click" count event naming the target. Nothing happens while dialog.shareInfo is null.
 * Otherwise the dialog is dismissed after the tap, even when the id matched no case. The two
 * weixin items go through the dialog's own share methods, while the qq and qzone items call
 * ShareHelper directly with shareInfo's title, msg, url and bitmapUrl.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import cn.lannedor.flygift.bitmap.BaseUiListener;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

class ShareDialogClickListener implements View.OnClickListener
{
    final ShareDialog dialog;

    ShareDialogClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.shareInfo != null) {
            switch (v.getId()) {
                case R.id.ll_share_weixin:
                    dialog.shareBitmapToWeb();
                    MiStatInterface.recordCountEvent("Button_Click", "share_weixin");
                    break;
                case R.id.ll_share_quan:
                    dialog.shareLinkToWeb();
                    MiStatInterface.recordCountEvent("Button_Click", "share_weixin_circle");
                    break;
                case R.id.ll_share_qq:
                    ShareHelper.shareToQQ(dialog.tencentApi, dialog.activity, dialog.shareInfo.title, dialog.shareInfo.msg, dialog.shareInfo.url, dialog.shareInfo.bitmapUrl, new BaseUiListener());
                    MiStatInterface.recordCountEvent("Button_Click", "share_qq");
                    break;
                case R.id.ll_share_qzone:
                    ShareHelper.shareToQzone(dialog.tencentApi, dialog.activity, dialog.shareInfo.title, dialog.shareInfo.msg, dialog.shareInfo.url, dialog.shareInfo.bitmapUrl, new BaseUiListener());
                    MiStatInterface.recordCountEvent("Button_Click", "share_qzone");
                    break;
            }
            dialog.dismiss();
        }
    }
}
