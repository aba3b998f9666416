/*
 * Routes taps on the QQ and WeChat switch icons. If there is no current user or the platform is
 * not linked, that platform's login starts; otherwise an unlink confirmation is requested.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import cn.lannedor.flygift.R;
import cn.lannedor.flygift.bean.UserInfo;

class BandSwitchClickListener implements View.OnClickListener {
    final BandActivity activity;

    BandSwitchClickListener(BandActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        UserInfo user = this.activity.getCurrentUser();
        switch (view.getId()) {
            case R.id.iv_qq_switch:
            {
                if (user == null || !"1".equals(user.hasqq)) {
                    this.activity.loginQq();
                    return;
                } else {
                    // The platform codes passed on are "2" for QQ and "1" for WeChat, which the
                    // bind and unbind callbacks test against "1".
                    this.activity.confirmUnband("2");
                    return;
                }
            }
            case R.id.iv_weixin_switch:
            {
                if (user == null || !"1".equals(user.haswechat)) {
                    this.activity.loginWechat();
                    return;
                } else {
                    this.activity.confirmUnband("1");
                    return;
                }
            }
        }
    }
}
