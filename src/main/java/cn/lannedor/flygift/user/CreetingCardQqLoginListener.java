/*
 * Runs after QQ login completes. It passes the login result JSON to
 * BaseActivity.initOpenidAndToken. It then shares the card's title, content, link and image to QQ
 * through BaseActivity.mTencent, and the outcome is reported to the activity's qqListener.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.BaseUiListener;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.lannedor.kit.Logger;

import org.json.JSONObject;

/**
 * 贺卡QQ登录之后处理类
 * 
 * 
 */
class CreetingCardQqLoginListener extends BaseUiListener {
	final CreetingCardActivity activity;

	CreetingCardQqLoginListener(CreetingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object object) {
		super.onComplete(object);
		Logger.info("send msg qq login!");
		BaseActivity.initOpenidAndToken((JSONObject) object);
		ShareHelper.shareToQQ(BaseActivity.mTencent, activity.getActivity(), activity.cardInfo.sharetitle, activity.cardInfo.sharecontent,
				activity.cardInfo.shareurl, activity.cardInfo.shareimg, activity.qqListener);
	}
} // end class
