/*
 * Shares an invite to the platform chosen by list position. The title, description, link and image
 * come from the InviteInfo the listener was built with. Positions other than the two handled do
 * nothing.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.R;
import cn.lannedor.flygift.bean.InviteInfo;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.lannedor.kit.DialogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

class InviteShareClickListener implements AdapterView.OnItemClickListener {

    final InviteInfo info;
    final ContactActivity activity;

    InviteShareClickListener(ContactActivity activity, InviteInfo info) {
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = info.title;
        String desc = info.desc;
        String url = info.url;
        String img = info.img;
        // position 0 shares to QQ, position 1 to WeChat
        switch (position) {
            case 0:
                // A new QQ instance is created on every tap, and the image is passed as the info's
                // img string.
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",activity.getActivity());
                ShareHelper.shareToQQ(tencent,activity.getActivity(), title, desc, url, img, null);
                break;
            case 1:
                IWXAPI api = WXAPIFactory.createWXAPI(activity.getActivity(), "YOUR_WECHAT_APP_ID", true);
                // WeChat sharing needs the app to be installed. If it is not, the
                // no_support_weixin alert is shown and nothing is sent.
                if (api.isWXAppInstalled()) {
                    // The thumbnail is the launcher icon, not the invite image.
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                    ShareHelper.shareWebpageToSession(api, title, desc, url, bitmap);
                } else {
                    DialogUtils.showAlert(activity.getActivity(), -1, activity.getString(R.string.alert_dialog_title), activity.getString(R.string.no_support_weixin));
                }
                break;
            default:
                break;
        }
    }
}
